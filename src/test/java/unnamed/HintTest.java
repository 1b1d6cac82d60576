/*
 * Tests of hints and the recipe log that drive the one shared Game through the harness, holding
 * its lock as the canvas does. Each test starts in episode 1 on the groups screen, taps toolbar
 * slots or calls Game methods directly, and then checks screen ids, the hint timer and the log
 * rows. found and makeable judge a shown hint against the current recipe table and the unlocked
 * flags. Several tests set fields such as hintTimer or solvedCount directly, to reach a case
 * without playing or waiting for it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Hints and the recipe log, and the rules they rest on. */
public class HintTest extends GameHarness {

    /** Centre of toolbar slot n (Toolbar: 1 hint, 2 two-lamp hint, 3 extra hints, 4 log, 0 back). */
    static int slotX(int n) { return ToolbarButton.slotX(n) + 18; }
    static int slotY() { return ToolbarButton.slotY() + 18; }

    @Before
    public void setUp() throws Exception {
        start();
        synchronized (game) {
            // The game instance lives for the whole JVM, so each test restores the era 1 starting
            // set and recipe table before it runs.
            game.resetEpisode(1, false);
            game.setScreen(1);
        }
        // Lets the effects of the screen change finish before any tap.
        frames(40);
    }

    /**
     * An empty name counts as not found, because secondResult and thirdResult may be empty.
     */
    static boolean found(String name) { return name.length() > 0 && game.findNode(name).unlocked; }

    /** True when some rule has both inputs found and makes the still undiscovered element. */
    static boolean makeable(String result) {
        if (result == null || result.length() == 0) {
            return false;
        }
        // The first rule with found inputs that yields the result decides the answer; if the
        // result is already found, the answer is false.
        for (int i = 0; i < game.rules.size(); i++) {
            Recipe r = (Recipe) game.rules.elementAt(i);
            if (found(r.first) && found(r.second) && (result.equals(r.result)
                    || result.equals(r.secondResult) || result.equals(r.thirdResult))) {
                return !found(result);
            }
        }
        return false;
    }

    @Test
    public void hintTimerRunsDown() throws Exception {
        int start = game.toolbar.hintTimer;
        assertTrue("a new game starts with a hint wait, was " + start, start > 0);
        long t0 = System.currentTimeMillis();
        Thread.sleep(600);
        frames(2);
        long ms = System.currentTimeMillis() - t0;
        int left = game.toolbar.hintTimer;
        // Only two frames run, so the drop must come from elapsed time. For example, 600 ms at 20
        // ticks a second is 12 ticks, and the bounds accept a value from start-14 to start-10.
        assertTrue("the timer counts 20 ticks a second: " + start + " -> " + left + " in " + ms + " ms",
                left <= start - 10 && left >= start - ms * 20 / 1000 - 2);
    }

    @Test
    public void hintButtonShowsMakeableElement() throws Exception {
        tap(slotX(1), slotY());
        assertEquals("no hint while the timer runs", 1, game.screenId);
        // Clears the wait, so the next press is served.
        game.toolbar.hintTimer = 0; // the wait is over
        // A bare press and release, without tap's 40 frames, so screenId is read before the effect
        // that later sets it to 0.
        touch(1, slotX(1), slotY());
        touch(4, slotX(1), slotY());
        assertEquals("the hint button opens the hint screen", 25, game.screenId);
        frames(40);
        // MessageScreen names no screen id (Scene.getScreenId 0): the arrange effect leaves
        // screenId at 0 while the hint screen stays shown.
        assertSame("the hint screen stays shown", field(game, "messageScreen"), game.currentScene);
        String key = (String) field(field(game, "messageScreen"), "resourceKey");
        assertTrue("the hint shows an element that can be made now: " + key, makeable(key));
        assertTrue("the hint restarts the wait", game.toolbar.hintTimer > 0);
        tap(120, 150);
        assertEquals("a tap goes back to the groups", 1, game.screenId);
    }

    @Test
    public void twoLampHintSelectsBothIngredients() throws Exception {
        game.toolbar.hintTimer = 0;
        tap(slotX(2), slotY());
        assertEquals("the two-lamp hint opens the two-group screen", 4, game.screenId);
        assertEquals("with the hint message", Game.getString(354), field(game, "message"));
        boolean ok = false;
        // Stops at the first recipe whose inputs sit on the left and right pages, in that order,
        // with both elements present in the open panels.
        for (int i = 0; i < game.rules.size() && !ok; i++) {
            Recipe r = (Recipe) game.rules.elementAt(i);
            ok = found(r.first) && found(r.second) && makeable(r.result)
                    && game.findNode(r.first).groupName.equals(game.bothNav.leftPage)
                    && game.findNode(r.second).groupName.equals(game.bothNav.rightPage)
                    && item(r.first) != null && item(r.second) != null;
        }
        assertTrue("both pages hold the two ingredients of a makeable recipe: "
                + game.bothNav.leftPage + " + " + game.bothNav.rightPage, ok);
    }

    @Test
    public void extraHintsButtonOpensOfferWithCountdown() throws Exception {
        tap(slotX(3), slotY());
        assertEquals("extra hints opens the offer screen", 30, game.screenId);
        int t = game.toolbar.hintTimer;
        Thread.sleep(300);
        frames(2);
        assertTrue("the countdown keeps running on the offer: " + t + " -> " + game.toolbar.hintTimer,
                game.toolbar.hintTimer > 0 && game.toolbar.hintTimer < t);
        // Behind the licence and the recharge count: no shop, no recharge without recharges.
        game.gameStats.coins = 0;
        Object offer = field(game, "offerScreen");
        Button more = (Button) field(offer, "moreExtraButton"), recharge = (Button) field(offer, "rechargeButton");
        // Taps 2 px inside each button's top-left corner.
        tap((int) more.x + 2, (int) more.y + 2);
        tap((int) recharge.x + 2, (int) recharge.y + 2);
        assertEquals("no shop and no recharge without licence or recharges", 30, game.screenId);
        assertTrue("the wait is not cleared", game.toolbar.hintTimer > 0);
        tap(slotX(0), slotY());
        assertEquals("back returns to the groups", 1, game.screenId);
    }

    @Test
    public void recipeLogListsCombinationsInOrderAndScrolls() throws Exception {
        combine("Water", "Air");
        combine("Earth", "Fire");
        // more rows to scroll through, through the method a combine reaches
        synchronized (game) {
            // Rules 2 to 7 add six rows, so there are eight with the two combines. The expected
            // order below depends on the era 1 table order, and Lava appears twice because only a
            // repeat of the last row is dropped.
            for (int i = 2; i < 8; i++) {
                game.applyRule((Recipe) game.rules.elementAt(i));
            }
            // Returns to the groups screen, where the toolbar's log button is tapped next.
            game.setScreen(1);
        }
        frames(40);
        tap(slotX(4), slotY());
        assertEquals("the log button opens the recipe log", 7, game.screenId);
        assertEquals("every combination is logged", 8, game.recipeLog.rows.size());
        String[] order = {"Steam", "Lava", "Dust", "Lava", "Swamp", "Spirit", "Stone", "Sand"};
        for (int i = 0; i < order.length; i++) {
            assertEquals("log row " + i, order[i], ((Recipe) game.recipeLog.rows.elementAt(i)).result);
        }
        float end = ((Float) field(field(game, "dragListScreen"), "scrollOffset")).floatValue();
        assertTrue("the log opens at its end", end > 0);
        // Press at y 100, move through 140 to 180, and release: an 80 px drag downward.
        touch(1, 120, 100);
        touch(2, 120, 140);
        touch(2, 120, 180);
        touch(4, 120, 180);
        float now = ((Float) field(field(game, "dragListScreen"), "scrollOffset")).floatValue();
        assertEquals("a drag down by 80 px scrolls the log back 80 px", end - 80, now, 0.5f);
        tap(slotX(0), slotY());
        assertEquals("back leaves the log", 1, game.screenId);
    }

    /** Plays a combination as the player does: both groups, then both elements. */
    void combine(String a, String b) throws Exception {
        tapNode(tile(game.mainNav, game.findNode(a).groupName));
        tapNode(tile((NavigationPage) game.currentScene, game.findNode(b).groupName));
        tapNode(item(a));
        // The second element is tapped while the first is still selected, which triggers the
        // combine.
        tapNode(item(b));
        // Gives the combine and reward animations time to run.
        frames(200);
        tap(120, 150); // the reward panel: a tap goes on
        assertEquals("back on the groups after " + a + " + " + b, 1, game.screenId);
    }

    @Test
    public void hintPicksRecipeWithFoundInputsAndNewResult() throws Exception {
        // The second round runs after the results of rules 0 to 2 are unlocked, so its hints must
        // come from other recipes.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 15; i++) {
                synchronized (game) {
                    game.setScreen(1);
                    ((MessageScreen) field(game, "messageScreen")).setKey("Water"); // found: never a hint
                    game.showHint(0);
                }
                assertEquals("a hint shows the hint screen", 25, game.screenId);
                String key = (String) field(field(game, "messageScreen"), "resourceKey");
                assertTrue("hint " + key + " is makeable and new", makeable(key));
            }
            // discover what the first round can show; the next hints must pick other recipes
            for (int i = 0; i < 3; i++) {
                Recipe r = (Recipe) game.rules.elementAt(i);
                game.findNode(r.result).unlocked = true;
            }
        }
        synchronized (game) {
            for (java.util.Enumeration e = game.nodesByName.elements(); e.hasMoreElements();) {
                ((CacheEntry) e.nextElement()).unlocked = true;
            }
            // solvedCount is set by hand, because the flags above are changed without a recount.
            game.solvedCount = game.countAll();
            game.showHint(0);
        }
        assertEquals("with everything found a hint opens the info screen", 22, game.screenId);
    }

    @Test
    public void hintTimerLengthFollowsSolvedCount() {
        // Pairs of solved count and expected wait: up to 10 solved gives 400 ticks, 11 to 20 gives
        // 600, and above 20 gives 1200. At 20 ticks a second, that is 20, 30 and 60 seconds.
        int[][] cases = {{4, 400}, {10, 400}, {11, 600}, {20, 600}, {21, 1200}, {100, 1200}};
        synchronized (game) {
            for (int i = 0; i < cases.length; i++) {
                game.solvedCount = cases[i][0];
                game.toolbar.resetHintTimer();
                assertEquals("wait after " + cases[i][0] + " solved", cases[i][1], game.toolbar.hintTimer);
            }
            game.solvedCount = game.countAll();
            game.toolbar.resetHintTimer();
            assertEquals("no wait once everything is solved", 0, game.toolbar.hintTimer);
        }
    }

    @Test
    public void recipeLogKeepsHundredAndSkipsRepeatOfLast() {
        // two combinations with the same first input (Water + Earth, Water + Fire)
        Recipe a = (Recipe) game.rules.elementAt(4), b = (Recipe) game.rules.elementAt(5);
        synchronized (game) {
            game.applyRule(a);
            // The second identical apply is a repeat of the last row, so only one row exists.
            game.applyRule(a);
            assertEquals("a repeat of the last combination is not logged again", 1, game.recipeLog.rows.size());
            game.applyRule(b);
            // a follows b, so it is not a repeat of the last row and is logged, which makes 3
            // rows.
            game.applyRule(a);
            assertEquals("a repeat of an earlier one is", 3, game.recipeLog.rows.size());
            // Alternating rules 2 and 3 means each apply differs from the one before, so all 110
            // are logged (113 rows in total) and the oldest are trimmed. The last pass, i=109,
            // applies rule 2+109%2=3.
            for (int i = 0; i < 110; i++) {
                game.applyRule((Recipe) game.rules.elementAt(2 + i % 2));
            }
            assertEquals("the log keeps 100 entries", 100, game.recipeLog.rows.size());
            assertSame("the newest stays last", game.rules.elementAt(3), game.recipeLog.rows.lastElement());
            // Reading the saved log back still gives 100 rows.
            game.recipeLog.load();
            assertEquals("100 entries are saved", 100, game.recipeLog.rows.size());
        }
    }
}
