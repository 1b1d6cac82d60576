/*
 * Plays the game through touches and keys from a fresh episode 1 in each test. It checks the menu,
 * the start of a new game, combining two elements, a refused pair, and how the found and total
 * counts react to unlocks and kids mode. setUp starts the game and resets episode 1 with kids mode
 * off before every test, so each one begins with the four first groups. Helpers open two groups
 * side by side, find a sprite in a panel and drag one sprite onto another inside the game lock;
 * other checks read pixels painted into an offscreen image. Tests that turn kids mode on clear it
 * in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Play: start, new game, combine, wrong pair; and the recipe and count rules. */
public class PlayTest extends GameHarness {

    @Before
    public void setUp() throws Exception {
        start();
        synchronized (game) {
            // Kids mode is cleared before the reset, because the totals the reset works out depend
            // on it.
            game.kidsSafe = false;
            game.resetEpisode(1, false);
        }
    }

    /** Paints one frame as the canvas does and returns its pixels. */
    static int[] paint() {
        Image img = Image.createImage(240, 320);
        synchronized (game) {
            game.paint(img.getGraphics());
        }
        int[] px = new int[240 * 320];
        img.getRGB(px, 0, 240, 0, 0, 240, 320);
        return px;
    }

    /** True when some pixel in the box has each colour channel at most max (or at least min). */
    static boolean anyPixel(int[] px, int x0, int y0, int x1, int y1, int min, int max) {
        // The box is half open: x runs from x0 to x1-1 and y from y0 to y1-1. Alpha is ignored.
        // With min 250 and max 255 it finds near-white pixels, and with min 0 and max 60 it finds
        // dark ones.
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int c = px[y * 240 + x];
                int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                if (r >= min && g >= min && b >= min && r <= max && g <= max && b <= max) {
                    return true;
                }
            }
        }
        return false;
    }

    static void untilScreen(int id) {
        // Steps one frame at a time for at most 200 frames, then asserts, so a screen that never
        // comes makes the test fail instead of hanging.
        for (int i = 0; i < 200 && game.screenId != id; i++) {
            frames(1);
        }
        assertEquals("screen reached", id, game.screenId);
    }

    /**
     * The private overlay field holds the effect being shown; it is read right after a gesture to
     * see which effect that gesture started.
     */
    static Object overlay() throws Exception {
        return field(game, "overlay");
    }

    /** From screen 1, opens group right (a tap on its tile) and then group left (screen 4). */
    static void openPair(String left, String right) throws Exception {
        synchronized (game) {
            // Opening the right group first gives screen 3, and tapping the left tile on the page
            // then shown gives the two-panel screen 4.
            game.setScreen(1);
        }
        frames(20);
        tapNode(tile((NavigationPage) game.currentScene, right));
        assertEquals("one group open", 3, game.screenId);
        tapNode(tile((NavigationPage) game.currentScene, left));
        assertEquals("two groups open", 4, game.screenId);
    }

    static SpriteNode inPanel(String panel, String name) throws Exception {
        // Searches one panel's children by element name and returns the first match, or null if
        // there is none. Pairs like Fire with Fire need this, because the same name is in both
        // panels.
        Vector c = ((SelectableTree) field(game.currentScene, panel)).children;
        for (int i = 0; i < c.size(); i++) {
            if (((SpriteNode) c.elementAt(i)).data.name.equals(name)) {
                return (SpriteNode) c.elementAt(i);
            }
        }
        return null;
    }

    /** Drags element a onto element b (press, two drag moves, release); returns the overlay then shown. */
    static Object drag(SpriteNode a, SpriteNode b) throws Exception {
        // Uses the sprite centres: a sprite at x 10 with width 44 gives 10 + 22 = 32.
        int ax = (int) (a.x + a.width / 2), ay = (int) (a.y + a.height / 2);
        int bx = (int) (b.x + b.width / 2), by = (int) (b.y + b.height / 2);
        // The whole gesture and the overlay read happen under the lock, so the overlay returned is
        // the one the release itself started.
        synchronized (game) { // no canvas frame inside the gesture
            touch(1, ax, ay);
            // The press is followed by a move to the midpoint, then a move onto b, then a release
            // there.
            touch(2, (ax + bx) / 2, (ay + by) / 2);
            touch(2, bx, by);
            touch(4, bx, by);
            return overlay();
        }
    }

    static boolean unlocked(String name) {
        // A name missing from nodesByName makes the cast give null, so the field read throws.
        return ((CacheEntry) game.nodesByName.get(name)).unlocked;
    }

    static int intField(String name) throws Exception {
        return ((Integer) field(game, name)).intValue();
    }

    @Test
    public void startShowsMenuWithButtonsAndFooter() throws Exception {
        synchronized (game) {
            game.setScreen(13);
        }
        // Key -5 is select; it dismisses the intro picture.
        key(-5); // select dismisses the intro picture, as a player would
        assertTrue("set-up finished", game.initialized);
        assertEquals("main menu", 13, game.screenId);
        assertNull("intro picture gone", field(game.menuScreen, "introImage"));
        assertEquals("loading text", "Loading...", FontUtils.getString(353));
        Vector buttons = (Vector) field(game.menuScreen, "buttons");
        assertEquals("menu buttons", 6, buttons.size());
        for (int i = 0; i < 6; i++) {
            // Each of the six buttons carries its own index as its type.
            assertEquals("button type", i, ((ToolbarButton2) buttons.elementAt(i)).type);
        }
        int[] px = paint();
        ToolbarButton2 play = (ToolbarButton2) buttons.elementAt(0);
        int cx = (int) (play.x + play.width / 2), cy = (int) (play.y + play.height / 2);
        // Pixel (5,5) serves as a background sample; the centre of the play button must differ
        // from it.
        assertTrue("play button drawn over the background", px[cy * 240 + cx] != px[5 * 240 + 5]);
        assertTrue("footer text", FontUtils.getString(2832).length() > 0);
        // Looks for near-white pixels in the box x 100-239, y 290-319.
        assertTrue("white footer bottom right", anyPixel(px, 100, 290, 240, 320, 250, 255));
        synchronized (game) {
            // Unloading and initializing again must not add to the old lists: there must still be
            // 6 buttons and 2 promo items.
            game.menuScreen.unload();
            game.menuScreen.initialize(game);
        }
        assertEquals("loaded again: no second set of buttons", 6, ((Vector) field(game.menuScreen, "buttons")).size());
        assertEquals("nor of promo items", 2, game.promoCarousel.items.size());
    }

    @Test
    public void newGameShowsTeaserThenFourGroups() throws Exception {
        synchronized (game) {
            game.setScreen(13);
        }
        frames(5);
        ToolbarButton2 play = (ToolbarButton2) ((Vector) field(game.menuScreen, "buttons")).elementAt(0);
        int x = (int) (play.x + play.width / 2), y = (int) (play.y + play.height / 2);
        int state;
        int[] px;
        // The tap and the paint share one lock hold, so the state and the loading banner are
        // caught before a frame moves the game on.
        synchronized (game) { // the tap and the next paint, with no canvas frame between them
            touch(1, x, y);
            touch(4, x, y);
            state = game.state;
            px = paint();
        }
        // A nonzero state means images are still to be reloaded.
        assertTrue("images reload pending", state != 0);
        // The dark pixels sought are the loading banner text in the middle of the screen.
        assertTrue("loading banner text", anyPixel(px, 60, 120, 180, 165, 0, 60));
        frames(5);
        assertEquals("intro teaser", 14, game.screenId);
        frames(30);
        // 320 - 65 = 255 lies in the skip strip at the bottom of the teaser.
        tap(120, 320 - 65); // the skip strip at the bottom
        untilScreen(1);
        Vector tiles = (Vector) field(game.currentScene, "tiles");
        assertEquals("four starting groups", 4, tiles.size());
        String[] groups = {"Fire", "Water", "Air", "Earth"};
        for (int i = 0; i < 4; i++) {
            assertNotNull("group " + groups[i], tile((NavigationPage) game.currentScene, groups[i]));
        }
        frames(30);
        // The header fields are checked after a paint, because they hold the texts painted last.
        paint();
        assertEquals("elements header", "Elements: 4/248", field(game, "lastElementsText"));
        assertEquals("groups header", "Groups: 4/26", field(game, "lastGroupsText"));
    }

    @Test
    public void dragWaterOntoAirGivesSteam() throws Exception {
        // The log size is recorded before the combine, so exactly one new row can be expected.
        int log = game.recipeLog.rows.size();
        openPair("Air", "Water");
        // The overlay seen at release is the combine effect, a WaveEffect, not a shake.
        assertTrue("combine animation", drag(item("Water"), item("Air")) instanceof WaveEffect);
        assertTrue("results screen", game.screenId >= 5);
        // Results pass through screen 5 before the reward panel (6).
        untilScreen(6);
        RewardPanel panel = (RewardPanel) game.currentScene;
        SpriteNode result = (SpriteNode) panel.items.elementAt(0);
        assertEquals("result", "Steam", result.data.name);
        assertTrue("marked new: the panel says New element!", result.data.isNew);
        frames(30);
        assertTrue("tap to continue shown", ((Boolean) field(panel, "hintVisible")).booleanValue());
        tap(120, 160);
        untilScreen(1);
        // The four starting elements plus Steam make 5.
        assertEquals("elements found", 5, solved());
        assertEquals("recipe logged", log + 1, game.recipeLog.rows.size());
        frames(20);
        tapNode(tile((NavigationPage) game.currentScene, "Air"));
        assertNotNull("Steam stays in the Air group", item("Steam"));
        // A spline with one point must give that point at any t, so y at t 0.5 stays 40.
        Spline path = new Spline();
        path.addPoint(new Vec2(30, 40));
        assertEquals("a one-point path stays on its point", 40, path.interpolate(0.5f).y, 0.01f);
    }

    @Test
    public void wrongPairShakesAndCountsAMistake() throws Exception {
        // Both panels hold Fire, so inPanel picks each sprite from its own panel.
        openPair("Fire", "Fire");
        SpriteNode left = inPanel("leftPanel", "Fire"), right = inPanel("rightPanel", "Fire");
        // Tapping the left sprite selects it; pressing the right sprite 22 pixels in from its
        // corner then tries the pair.
        tapNode(left); // selects it
        float lx = left.x, rx = right.x, lMoved = 0, rMoved = 0;
        Object shown;
        int n = 0;
        synchronized (game) { // no canvas frame inside the gesture and the shake
            touch(1, (int) (right.x + 22), (int) (right.y + 22));
            // The overlay is read between press and release, so the shake has already started on
            // the press.
            shown = overlay();
            touch(4, (int) (right.x + 22), (int) (right.y + 22));
            // Counts frames until the overlay clears, up to 20, and tracks the largest x offset of
            // each sprite from where it started.
            for (; overlay() != null && n < 20; n++) {
                frames(1);
                lMoved = Math.max(lMoved, Math.abs(left.x - lx));
                rMoved = Math.max(rMoved, Math.abs(right.x - rx));
            }
        }
        assertTrue("shake", shown instanceof ShakeEffect);
        assertEquals("the shake takes five frames: one update a frame", 5, n);
        assertTrue("both shake: " + lMoved + ", " + rMoved, lMoved > 1 && rMoved > 1);
        assertEquals("left back in place", lx, left.x, 0.01f);
        assertEquals("right back in place", rx, right.x, 0.01f);
        FlashEffect flash = new FlashEffect(game);
        // The copy starts at the left sprite's position. angle and pivotX serve as per-update x
        // and y steps, so one update moves it by +2 in x and +3 in y.
        SpriteNode moving = new SpriteNode(left);
        moving.angle = 2; // per-update x and y steps
        moving.pivotX = 3;
        flash.sprites.addElement(moving);
        flash.update();
        flash.render(Image.createImage(240, 320).getGraphics());
        assertEquals("the flash moves its sprite", left.x + 2, moving.x, 0.01f);
        assertEquals("down as well", left.y + 3, moving.y, 0.01f);
        frames(20);
        // The mistake is checked after 20 frames, once the shake is over.
        assertEquals("mistake counted", 1, game.toolbar.mistakes);
        assertEquals("nothing new", 4, solved());
        assertEquals("still on the pair screen", 4, game.screenId);
    }

    /** Water + Fire gives Spirit, which is barred in kids mode; the recipe matches in either order. */
    @Test
    public void recipeMatchesEitherOrderOnlyWhenResultAllowed() throws Exception {
        try {
            game.kidsSafe = true;
            openPair("Water", "Fire");
            // Under kids mode Spirit is barred, so the recipe shakes and counts a mistake instead
            // of unlocking it.
            assertTrue("kids mode: shake", drag(inPanel("leftPanel", "Water"), inPanel("rightPanel", "Fire")) instanceof ShakeEffect);
            frames(20);
            assertFalse("kids mode: no Spirit", unlocked("Spirit"));
            assertEquals("kids mode: a mistake", 1, game.toolbar.mistakes);
            assertEquals("kids mode: stays", 4, game.screenId);

            game.kidsSafe = false;
            // With kids mode off, the same screen and the reversed drag give Spirit and go to
            // results (5).
            drag(inPanel("rightPanel", "Fire"), inPanel("leftPanel", "Water")); // recipe order reversed
            assertTrue("Fire onto Water gives Spirit", unlocked("Spirit"));
            assertEquals("results screen", 5, game.screenId);

            // The reset locks Spirit again and, as the next check shows, brings mistakes back to
            // 0.
            synchronized (game) { game.resetEpisode(1, false); }
            openPair("Water", "Fire");
            drag(inPanel("leftPanel", "Water"), inPanel("rightPanel", "Fire")); // recipe order
            assertTrue("Water onto Fire gives Spirit", unlocked("Spirit"));
            assertEquals("no mistake", 0, game.toolbar.mistakes);
        } finally {
            game.kidsSafe = false;
        }
    }

    /** Counts: a new group raises the found groups, a repeat raises nothing, kids mode shrinks totals. */
    @Test
    public void countsFollowUnlocks() throws Exception {
        try {
            // The start is 4 of 248 elements and 4 of 26 groups, matching the headers "Elements:
            // 4/248" and "Groups: 4/26".
            assertEquals("start elements", 4, solved());
            assertEquals("start groups", 4, intField("foundCount"));
            assertEquals("all elements", 248, game.totalCount);
            assertEquals("all groups", 26, intField("totalGroupCount"));

            openPair("Fire", "Air");
            drag(inPanel("leftPanel", "Fire"), inPanel("rightPanel", "Air"));
            untilScreen(6);
            assertEquals("Energy found", 5, solved());
            // Energy's group, Abstract, is new, so foundCount goes from 4 to 5 and the group's
            // badge counts one new item.
            assertEquals("its group Abstract found", 5, intField("foundCount"));
            assertTrue("Abstract badge", ((BuildingEntry) game.groupsByName.get("Abstract")).newCount == 1);

            openPair("Fire", "Air");
            drag(inPanel("leftPanel", "Fire"), inPanel("rightPanel", "Air"));
            untilScreen(6);
            // Combining a found pair again changes neither count.
            assertEquals("repeat adds no element", 5, solved());
            assertEquals("repeat adds no group", 5, intField("foundCount"));

            synchronized (game) {
                game.kidsSafe = true;
                game.resetEpisode(1, false);
            }
            // 248 - 20 barred elements = 228 and 26 - 1 Bar group = 25, once a reset runs with
            // kids mode on.
            assertEquals("kids mode hides the 20 barred elements", 228, game.totalCount);
            assertEquals("kids mode hides the Bar group", 25, intField("totalGroupCount"));
        } finally {
            game.kidsSafe = false;
        }
    }
}
