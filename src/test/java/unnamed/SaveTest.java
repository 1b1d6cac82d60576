/*
 * Drives the shared game through the test harness to check that discovered elements, the recipe
 * log, settings and the hint timer survive a save and reload, and pins the SaveData offsets where
 * they are kept. playWaterAndAir makes a first combine from the menu. unlockedNames and log turn
 * the game state into values that can be compared before and after a reload. setStatic resets
 * SaveData's static fields to act out a fresh process. Each test calls start(), then changes the
 * static game while holding its lock.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

/** Saving across a restart, and the save layout rules it rests on. */
public class SaveTest extends GameHarness {

    /** From the menu as a new player: Play, skip the intro teaser, open Water and Air, combine them. */
    static void playWaterAndAir() throws Exception {
        // Holding the game's lock keeps a frame from running between the episode reset and the
        // switch to the menu screen.
        synchronized (game) { game.resetEpisode(1, false); game.setScreen(13); }
        frames(40);
        menuButton(0);
        Thread.sleep(1200);
        frames(30);
        tap(120, 320 - 65);
        tapNode(tile(game.mainNav, "Water"));
        // After the Water tile is tapped, the current scene must be a NavigationPage, or the cast
        // throws.
        tapNode(tile((NavigationPage) game.currentScene, "Air"));
        tapNode(item("Water"));
        tapNode(item("Air"));
        frames(120);
    }


    /**
     * Sorted so that comparing before and after a restart does not depend on the order in which
     * nodesByName enumerates its entries.
     */
    static Vector unlockedNames() {
        Vector v = new Vector();
        for (Enumeration e = game.nodesByName.elements(); e.hasMoreElements();) {
            CacheEntry c = (CacheEntry) e.nextElement();
            if (c.unlocked) v.addElement(c.name);
        }
        Collections.sort(v);
        return v;
    }

    /**
     * Each row becomes "first+second=result,secondResult,thirdResult;", so a recipe with one
     * result reads "Water+Air=Steam,,;".
     */
    static String log(ElementPanel panel) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < panel.rows.size(); i++) {
            Recipe r = (Recipe) panel.rows.elementAt(i);
            b.append(r.first).append('+').append(r.second).append('=').append(r.result)
                    .append(',').append(r.secondResult).append(',').append(r.thirdResult).append(';');
        }
        return b.toString();
    }

    /**
     * Passing null as the target works only for static fields, and getDeclaredField finds only
     * fields declared on c itself.
     */
    static void setStatic(Class c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void quitAndStartAgainKeepsElementsLogSoundAndHintTimer() throws Exception {
        start();
        playWaterAndAir();
        tap(120, 160); // dismiss the reward panel
        frames(60);
        // Taps back at most three times and stops as soon as the menu (13) shows.
        for (int i = 0; i < 3 && game.screenId != 13; i++) {
            tapNode(game.toolbar.backButton);
        }
        assertEquals("back on the menu", 13, game.screenId);
        menuButton(1);
        assertEquals("options open", 23, game.screenId);
        tapNode(game.creditsState.soundButton);
        assertFalse("sound switched off", game.soundOn);
        // The restored timer must fall in (after - 20, before], because saving keeps whole seconds
        // of 20 ticks each (see the settings test).
        int before = game.toolbar.hintTimer;
        tapNode(game.toolbar.backButton); // leaving the options saves progress and settings
        int after = game.toolbar.hintTimer;
        assertEquals("menu again", 13, game.screenId);
        assertTrue("hint timer still running when saved: " + after, after > 20);
        Vector found = unlockedNames();
        String recipes = log(game.recipeLog);
        assertTrue("Steam found before quitting: " + found, found.contains("Steam"));
        assertEquals("log before quitting", "Water+Air=Steam,,;", recipes);

        // Quit: the MIDlet's destroyApp stops its canvas loop. Start again: a new process would
        // hold no in-memory copy of the save, so SaveData forgets its buffer while the memory
        // record store (which outlives the MIDlet in this JVM) keeps the record; then new Game()
        // runs its set-up frames (update() until initialized) as the canvas loop does at start.
        Method destroy = mcf.Application.class.getDeclaredMethod("destroyApp", boolean.class);
        destroy.setAccessible(true);
        destroy.invoke(mcf.Application.midlet, Boolean.TRUE);
        Thread.sleep(300);
        // 7286 is 5286 + 100 * 20, the end of a full recipe log. Together with loaded false,
        // stored false and recordId -1, this clears what SaveData held in memory.
        setStatic(SaveData.class, "buffer", new byte[7286]);
        setStatic(SaveData.class, "loaded", Boolean.FALSE);
        setStatic(SaveData.class, "stored", Boolean.FALSE);
        setStatic(SaveData.class, "recordId", Integer.valueOf(-1));
        game = new Game();
        // Capped at 50 updates so a game that never sets itself up fails the assertion instead of
        // hanging.
        for (int i = 0; i < 50 && !game.initialized; i++) {
            synchronized (game) { game.update(); }
        }
        assertTrue("the new game set itself up", game.initialized);

        assertEquals("discovered elements after restart", found, unlockedNames());
        assertEquals("recipe log after restart", recipes, log(game.recipeLog));
        assertFalse("sound stays off after restart", game.soundOn);
        int loaded = game.toolbar.hintTimer;
        assertTrue("hint timer " + loaded + " is the saved one (between " + (after - 20) + " and " + before + ")",
                loaded > after - 20 && loaded <= before);

        frames(20);
        menuButton(0); // Play goes on where the player left off
        assertEquals("game resumes on the first group screen", 1, game.screenId);
        assertEquals("five elements", 5, solved());
    }

    @Test
    public void recipeLogKeepsLast100WithoutRepeatingTheLastAndRoundTrips() throws Exception {
        start();
        synchronized (game) {
            game.resetEpisode(1, false);
            game.setScreen(1);
            // applyRule is what a successful combine calls; 105 different recipes in a row,
            // the last one with a second result when the table has one.
            Recipe multi = null;
            // multi ends as the last rule in table order that has a second result, or null if none
            // has one.
            for (int i = 0; i < game.rules.size(); i++) {
                Recipe r = (Recipe) game.rules.elementAt(i);
                if (r.secondResult.length() > 0) multi = r;
            }
            Vector applied = new Vector();
            // Takes the first 104 rules other than multi, so the table needs at least 105 rules or
            // elementAt throws.
            for (int i = 0; applied.size() < 104; i++) {
                Recipe r = (Recipe) game.rules.elementAt(i);
                if (r != multi) applied.addElement(r);
            }
            // That makes 105 recipes; with the log capped at 100, entries 0 to 4 are dropped and
            // entry 5 becomes the first row.
            applied.addElement(multi != null ? multi : game.rules.elementAt(104));
            for (int i = 0; i < applied.size(); i++) {
                game.applyRule((Recipe) applied.elementAt(i));
            }
            Recipe last = (Recipe) applied.lastElement();
            assertEquals("log keeps 100", 100, game.recipeLog.rows.size());
            assertSame("oldest five dropped", applied.elementAt(5), game.recipeLog.rows.firstElement());
            game.applyRule(last);
            assertEquals("a repeat of the last recipe is not logged", 100, game.recipeLog.rows.size());
            assertSame("nothing dropped by the repeat", applied.elementAt(5), game.recipeLog.rows.firstElement());

            ElementCatalog cat = ElementCatalog.getInstance();
            // Log layout: the count is at 5282 and 20-byte entries start at 5286. Within an entry
            // the first element is at +0, the result at +8 and the second result at +12. The last
            // entry is at 5286 + 99 * 20 = 7266, so its second result is at 7278.
            assertEquals("count at 5282", 100, SaveData.readInt(5282, -1));
            Recipe first = (Recipe) applied.elementAt(5);
            assertEquals("first recipe's first element at 5286", cat.getElementId(first.first), SaveData.readInt(5286, -1));
            assertEquals("first recipe's result at 5294", cat.getElementId(first.result), SaveData.readInt(5294, -1));
            int lastAt = 5286 + 99 * 20;
            assertEquals("last recipe's second result", cat.getElementId(last.secondResult), SaveData.readInt(lastAt + 12, -2));

            String before = log(game.recipeLog);
            // Emptying the rows before load() shows that the log is rebuilt from the saved bytes,
            // not left over in memory.
            game.recipeLog.rows.removeAllElements();
            game.recipeLog.load();
            assertEquals("log loads back as saved", before, log(game.recipeLog));
        }
    }

    @Test
    public void discoveredElementsRoundTripByCatalogNumber() throws Exception {
        start();
        synchronized (game) {
            game.resetEpisode(1, false);
            // Gold is unlocked but has catalog number -1, so the saved count of 5 is the episode's
            // starting elements plus Potion only.
            game.findNode("Potion").unlocked = true;
            CacheEntry gold = game.findNode("Gold");
            int order = gold.catalogNumber;
            gold.unlocked = true;
            gold.catalogNumber = -1; // no catalog number: neither written nor counted
            game.saveProgress(); // what every combine calls
            // Restoring Gold's number and lock after the save makes memory differ from the save,
            // so the later load can be told apart.
            gold.catalogNumber = order;
            gold.unlocked = false;
            // Element layout: the count is at 78 and each id takes 4 bytes from 82, so entry i is
            // at 82 + 4 * i.
            assertEquals("count at 78", 5, SaveData.readInt(78, -1));
            Vector ids = new Vector();
            for (int i = 0; i < 5; i++) ids.addElement(Integer.valueOf(SaveData.readInt(82 + 4 * i, -1)));
            assertTrue("Potion stored under its own number " + ids, ids.contains(Integer.valueOf(game.findNode("Potion").catalogNumber)));

            // Play from the menu loads the save, so these unsaved changes must be undone by it.
            game.findNode("Potion").unlocked = false; // changes not saved, then Play loads the save
            game.findNode("Gold").unlocked = true;
            game.setScreen(13);
        }
        menuButton(0);
        assertTrue("Potion loads back", game.findNode("Potion").unlocked);
        // Ids are mapped back through catalogNumber, so the element Potion is restored and no
        // other element is unlocked in its place.
        assertFalse("as Potion, not Poison", game.findNode("Poison").unlocked);
        assertFalse("unsaved change dropped", game.findNode("Gold").unlocked);
        assertEquals("five elements", 5, solved());
    }

    @Test
    public void settingsAndHintTimerRoundTripThroughTheirSlots() throws Exception {
        start();
        synchronized (game) {
            game.resetEpisode(1, false);
            game.soundOn = false;
            game.kidsSafe = true;
            // 437 ticks are saved as 437 / 20 = 21 at offset 10 and read back as 21 * 20 = 420.
            game.toolbar.hintTimer = 437;
            game.toolbar.hintsUsed = 7;
            game.toolbar.mistakes = 9;
            game.skipIntro = true;
            game.gameStats.soundMuted = true;
            game.gameStats.tutorialDone = false;
            game.gameStats.coins = 3;
            game.storeId = "store-x";
            game.gameStats.saveStats();
            // Sound off is stored as 0.
            assertEquals("sound at 50", 0, SaveData.readInt(50, -1));
            assertEquals("hint timer at 10, in seconds", 21, SaveData.readInt(10, -1));
            assertTrue("saved flag at 1", SaveData.readBoolean(1, false));

            // Every field is set to a value different from the saved one, so each assertion below
            // proves that initialize read it from the save.
            game.soundOn = true;
            game.kidsSafe = false;
            game.toolbar.hintTimer = 1;
            game.toolbar.hintsUsed = 0;
            game.toolbar.mistakes = 0;
            game.skipIntro = false;
            game.gameStats.soundMuted = false;
            game.gameStats.tutorialDone = true;
            game.gameStats.coins = 0;
            game.storeId = "";
            // MenuScreen.initialize is where the start reads the settings back.
            new MenuScreen().initialize(game);
        }
        assertFalse("sound", game.soundOn);
        assertTrue("kids mode", game.kidsSafe);
        assertEquals("hint timer (whole seconds kept)", 420, game.toolbar.hintTimer);
        assertEquals("hints used", 7, game.toolbar.hintsUsed);
        assertEquals("mistakes", 9, game.toolbar.mistakes);
        assertTrue("skip intro", game.skipIntro);
        assertTrue("muted flag", game.gameStats.soundMuted);
        assertFalse("tutorial flag", game.gameStats.tutorialDone);
        assertEquals("recharges", 3, game.gameStats.coins);
        assertEquals("string slot", "store-x", game.storeId);
        // Puts kids mode and sound back, so later tests on the shared game do not start muted or
        // in kids mode.
        synchronized (game) { game.kidsSafe = false; game.soundOn = true; }
    }
}
