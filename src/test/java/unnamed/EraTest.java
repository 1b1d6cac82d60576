package unnamed;

import static org.junit.Assert.*;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Eras: the era picker (26), the milestone teasers (15-17) and the everything-found screen (22). */
public class EraTest extends GameHarness {

    /** The era lists of ResourceNames: starting sets of eras 1-4 (4/115/140/196 names). */
    static String[] era(int ep) throws Exception {
        ResourceNames rn = (ResourceNames) field(game, "resourceNames");
        // Any ep other than 1 to 3 gives era 4's list.
        return ep == 1 ? rn.episodeOne : ep == 2 ? rn.episodeTwo : ep == 3 ? rn.episodeThree : rn.episodeFour;
    }

    static Set<String> unlockedNames() {
        Set<String> s = new HashSet<String>();
        for (Enumeration e = game.nodesByName.elements(); e.hasMoreElements();) {
            CacheEntry c = (CacheEntry) e.nextElement();
            if (c.unlocked) s.add(c.name);
        }
        return s;
    }

    /** Unlocks names of the list through Game.applyRule (a hidden recipe, as the teasers grant) until n are unlocked. */
    static void unlockUpTo(int n, String[] names, Set<String> skip) {
        synchronized (game) {
            // Stops once solvedCount reaches n, so names must hold enough unlockable entries or
            // the assertion below fails.
            for (int i = 0; i < names.length && game.solvedCount < n; i++) {
                CacheEntry c = game.findNode(names[i]);
                // Names in skip stay locked for the test to grant later; censored entries are
                // passed over in kids mode.
                if (!c.unlocked && !skip.contains(c.name) && !(game.kidsSafe && c.censored)) {
                    // Empty inputs and only a result, so applying it just unlocks that one name.
                    Recipe r = new Recipe("", "", c.name, "", "");
                    r.hidden = true;
                    game.applyRule(r);
                }
            }
            game.setScreen(1);
        }
        frames(40);
        // Checked after the frames, since the solved count is recounted every frame.
        assertEquals("set-up unlocked count", n, solved());
    }

    /** Paints one frame, as the canvas does (the era picker enables its buttons while painting). */
    static void paint() {
        // The 240 x 320 image matches the screen the tap coordinates assume.
        Image img = Image.createImage(240, 320);
        synchronized (game) { game.paint(img.getGraphics()); }
    }

    /** A recipe of the current table whose inputs are unlocked and whose new result is still locked. */
    static Recipe openRecipe() {
        for (int i = 0; i < game.rules.size(); i++) {
            Recipe r = (Recipe) game.rules.elementAt(i);
            if (game.findNode(r.first).unlocked && game.findNode(r.second).unlocked
                    && r.result.length() > 0 && !game.findNode(r.result).unlocked) return r;
        }
        return null;
    }

    /** Combines r's inputs (Game.applyRule, what a matching combine calls), then taps the reward panel away. */
    static void combineAndDismiss(Recipe r) {
        synchronized (game) { game.applyRule(r); }
        frames(60);
        paint();
        // A tap in the middle of the screen closes the reward panel.
        tap(120, 160);
        frames(40);
    }

    /** Lets a teaser run: frames at the canvas rate until it leaves screen id (or the time is up). */
    static void runTeaser(int id, boolean skip) throws Exception {
        assertEquals("teaser shown", id, game.screenId);
        frames(25);
        // 320 - 65 = 255, which is near the bottom edge.
        if (skip) tap(120, 320 - 65); // the caption band skips to the end
        // A 45 s cap, so a teaser that never ends fails the assertion instead of hanging the test.
        long end = System.currentTimeMillis() + 45000;
        while (game.screenId == id && System.currentTimeMillis() < end) { frames(1); Thread.sleep(50); }
        assertTrue("teaser " + id + " ended", game.screenId != id);
        frames(20);
        paint();
        tap(120, 160); // the reward panel of the granted element
        frames(40);
    }

    static void pickEra(int x, int y) {
        paint();
        tap(x, y);
    }

    // The era picker restarts at era 1-4 with its starting set and teaser; the corner unlocks all.
    @Test
    public void eraPickerRestartsEachEraAndCornerUnlocksAll() throws Exception {
        start();
        // Tap points of eras 1 to 4 on the picker, in the same order as counts and teasers.
        int[][] centres = {{130, 252}, {162, 183}, {78, 138}, {159, 84}};
        int[] counts = {4, 115, 140, 196}, teasers = {14, 15, 16, 17};
        for (int ep = 1; ep <= 4; ep++) {
            // Each pick starts from era 1 with level 4, so every era is open.
            synchronized (game) { game.resetEpisode(1, false); game.level = 4; game.setScreen(26); }
            frames(10);
            pickEra(centres[ep - 1][0], centres[ep - 1][1]);
            assertEquals("era " + ep + " teaser", teasers[ep - 1], game.screenId);
            assertEquals("era " + ep + " episode", ep, game.episode);
            assertEquals("era " + ep + " starting elements", counts[ep - 1], solved());
        }
        synchronized (game) { game.resetEpisode(1, false); game.level = 1; game.setScreen(26); }
        frames(10);
        // Three corner taps at level 1: the unlock of everything does not wait for eras to open.
        pickEra(5, 5); pickEra(5, 5); pickEra(5, 5);
        assertEquals("corner unlock shows the info screen", 22, game.screenId);
        assertEquals("everything unlocked", game.countAll(), solved());
        assertEquals("all eras open", 4, game.level);
    }

    // Rule: an era not reached yet ignores the tap (ResearchMenu enables eras by game.level).
    @Test
    public void eraPickerKeepsUnreachedErasClosed() throws Exception {
        start();
        synchronized (game) { game.resetEpisode(1, false); game.level = 2; game.setScreen(26); }
        frames(10);
        // These two points are eras 3 and 4, which stay shut at level 2.
        pickEra(78, 138);
        pickEra(159, 84);
        assertEquals("eras 3 and 4 closed at level 2", 26, game.screenId);
        assertEquals("no restart", 1, game.episode);
        pickEra(162, 183);
        assertEquals("era 2 open at level 2", 15, game.screenId);
    }

    // Rule: resetEpisode unlocks exactly its era's starting set, the matching recipe table, and any other era everything.
    @Test
    public void resetEpisodeUnlocksExactlyTheStartingSet() throws Exception {
        start();
        // The expected recipe table size for each of eras 1 to 4.
        int[] rules = {201, 201, 88, 65};
        for (int ep = 1; ep <= 4; ep++) {
            synchronized (game) { game.resetEpisode(ep, true); }
            Set<String> want = new HashSet<String>(java.util.Arrays.asList(era(ep)));
            assertEquals("era " + ep + " unlocks exactly its list", want, unlockedNames());
            for (Enumeration e = game.groupsByName.elements(); e.hasMoreElements();) {
                BuildingEntry g = (BuildingEntry) e.nextElement();
                boolean used = false;
                for (Enumeration n = game.nodesByName.elements(); n.hasMoreElements();) {
                    CacheEntry c = (CacheEntry) n.nextElement();
                    // A group counts as used when any unlocked element names it as its group.
                    used |= c.unlocked && c.groupName.equals(g.name);
                }
                assertEquals("era " + ep + " group " + g.name + " found iff one of its elements is", used, g.enabled);
            }
            assertEquals("era " + ep + " recipe table", rules[ep - 1], game.rules.size());
            assertEquals("era " + ep + " recipe log cleared", 0, game.recipeLog.rows.size());
        }
        // Episode 5 is no era: it unlocks everything and sets both episode and level to 4.
        synchronized (game) { game.level = 1; game.resetEpisode(5, false); }
        assertEquals("other era: all unlocked", game.nodesByName.size(), solved());
        assertEquals("other era: episode 4", 4, game.episode);
        assertEquals("other era: level 4", 4, game.level);
    }

    // Rule: advanceStage's milestone branches, normal and kids thresholds.
    @Test
    public void advanceStageMilestones() throws Exception {
        start();
        Set<String> none = new HashSet<String>();
        Set<String> noVoid = new HashSet<String>(java.util.Arrays.asList("Void"));
        // Each threshold is tested at one below (stays on screen 1) and at the threshold. Kids
        // mode uses 133 and 176 where normal mode uses 140 and 196. The 99 and 100 cases keep Void
        // locked, since the milestone at 100 grants it.
        Object[][] cases = { // kids, count, skip set, nextEpisode, expected screen
            {false, 4, none, false, 14},
            {false, 99, noVoid, false, 1},
            {false, 100, noVoid, false, 15},
            {false, 139, none, false, 1},
            {false, 140, none, false, 16},
            {true, 132, none, false, 1},
            {true, 133, none, false, 16},
            {false, 176, none, false, 1},
            {true, 175, none, false, 1},
            {false, 195, none, false, 1},
            {false, 196, none, false, 17},
            {true, 176, none, false, 17},
        };
        try {
            for (Object[] c : cases) {
                synchronized (game) { game.kidsSafe = (Boolean) c[0]; game.resetEpisode(1, false); game.countAll(); }
                int n = (Integer) c[1];
                Set<String> skip = new HashSet<String>((Set<String>) c[2]);
                // the milestone elements come first, as their teasers grant them before the next milestone
                String[] order = order(n);
                unlockUpTo(n, order, skip);
                synchronized (game) { game.advanceStage((Boolean) c[3]); }
                assertEquals((c[0] == Boolean.TRUE ? "kids " : "") + n + " elements", c[4], game.screenId);
            }
            synchronized (game) { game.kidsSafe = false; game.resetEpisode(5, false); game.advanceStage(false); }
            assertEquals("all found, no next episode", 1, game.screenId);
            synchronized (game) { game.advanceStage(true); }
            assertEquals("all found with next episode: info screen", 22, game.screenId);
        } finally {
            // Leaves the shared game in normal mode for the tests that follow.
            synchronized (game) { game.kidsSafe = false; game.countAll(); }
        }
    }

    /** Names to unlock: the milestone elements already granted at n (Void past 100, Commandments past 140/133), then the lists. */
    static String[] order(int n) throws Exception {
        java.util.List<String> l = new java.util.ArrayList<String>();
        // Past a milestone, its granted element is already unlocked, so it goes first.
        if (n > 100) l.add("Void");
        if (n > 140 || (game.kidsSafe && n > 133)) l.add("Commandments");
        for (String s : era(4)) if (!s.equals("Void") && !s.equals("Commandments")) l.add(s);
        for (Enumeration e = game.nodesByName.keys(); e.hasMoreElements();) {
            String s = (String) e.nextElement();
            // Magic is held back so it only counts toward n above 196.
            if (!l.contains(s) && !s.equals("Magic")) l.add(s);
        }
        if (n > 196) l.add("Magic");
        return l.toArray(new String[0]);
    }

    // The milestones at 100, 140 and 196 play their teasers, grant Void, Commandments, Magic, and the next era's recipes apply.
    @Test
    public void milestonesPlayTeasersAndGrantTheNextEra() throws Exception {
        start();
        synchronized (game) { game.resetEpisode(1, false); game.setScreen(1); }
        frames(20);
        String[] names = {"Void", "Commandments", "Magic"};
        int[] at = {100, 140, 196}, teaser = {15, 16, 17};
        boolean[] canGoOn = new boolean[3];
        for (int k = 0; k < 3; k++) {
            // The combine that will cross the milestone. Without one, a made-up recipe produces
            // the next era's last starting name.
            Recipe last = openRecipe();
            if (last == null) { // no combine left in this table: take the next era's own recipe
                last = new Recipe("Water", "Fire", era(k + 2)[era(k + 2).length - 1], "", "");
            }
            // The combine's result and the milestone element must stay locked until the combine
            // and the teaser.
            Set<String> skip = new HashSet<String>(java.util.Arrays.asList(last.result, names[k]));
            // One below the milestone, so it is the combine that reaches it.
            unlockUpTo(at[k] - 1, order(at[k]), skip);
            combineAndDismiss(last);
            assertEquals(at[k] + " elements", at[k], solved());
            runTeaser(teaser[k], k < 2); // the last teaser cannot be skipped
            assertTrue(names[k] + " granted", game.findNode(names[k]).unlocked);
            assertEquals(names[k] + ": era", k + 2, game.episode);
            assertTrue(names[k] + ": era open in the picker", game.level >= k + 2);
            assertEquals(names[k] + ": back to play", 1, game.screenId);
            // Recorded now and asserted after the loop, so a dead end in one era still lets the
            // later milestones run.
            canGoOn[k] = openRecipe() != null;
        }
        for (int k = 0; k < 3; k++) {
            assertTrue("after " + names[k] + " a combine makes a new element (era " + (k + 2) + " recipes)", canGoOn[k]);
        }
    }

    /** A 1x1 GIF: colour 0 (rgb), a control block (flags: disposal and transparency), one pixel of colour 0. */
    static java.io.DataInputStream gif(int rgb, int flags) {
        byte[] b = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                0x21, (byte) 0xF9, 4, (byte) flags, 0, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(b));
    }

    // Rule: each GIF read starts afresh; nothing of an image read before shows through a new one
    @Test
    public void gifReadKeepsNothingOfTheImageBefore() throws Exception {
        start();
        TextLayout decoder = new TextLayout();
        int[] px = new int[1];
        assertEquals(0, decoder.read(gif(0xFF0000, 0x04))); // a red pixel, kept in place
        decoder.getFrame(0).getRGB(px, 0, 1, 0, 0, 1, 1);
        assertEquals("red read", 0xFF0000, px[0] & 0xFFFFFF);
        assertEquals(0, decoder.read(gif(0x00FF00, 0x01))); // then a transparent pixel
        decoder.getFrame(0).getRGB(px, 0, 1, 0, 0, 1, 1);
        assertEquals("the transparent pixel keeps the blank frame, not the red before", 0xFFFFFF, px[0] & 0xFFFFFF);
    }

    // Everything found shows the info screen; from play the toolbar's reset opens the era picker.
    @Test
    public void everythingFoundShowsInfoAndResetOpensEraPicker() throws Exception {
        start();
        synchronized (game) { game.resetEpisode(4, false); game.level = 4; }
        Recipe last = null;
        for (int i = 0; i < game.rules.size() && last == null; i++) {
            Recipe r = (Recipe) game.rules.elementAt(i);
            // A recipe with a single, still locked result, so combining it completes the set.
            if (r.secondResult.length() == 0 && !game.findNode(r.result).unlocked) last = r;
        }
        // 248 is above every threshold in order(), so Void, Commandments and Magic are all
        // included.
        unlockUpTo(game.countAll() - 1, order(248), new HashSet<String>(java.util.Arrays.asList(last.result)));
        combineAndDismiss(last);
        assertEquals("all found", game.countAll(), solved());
        assertEquals("info screen", 22, game.screenId);
        int[] width = {0};
        TextLayout.drawWrappedText(Image.createImage(240, 320).getGraphics(), game.fontBold, new Rect(10, 85, 220, 240),
                "Well done", 13, 0, width, 9, new int[1], null);
        assertEquals("wrapped text reports its drawn width", (int) game.fontBold.textWidth("Well done"), width[0]);
        tap(120, 160);
        assertEquals("info screen closes to play", 1, game.screenId);
        paint();
        // The button's centre, at (151, 300).
        tap(135 + 16, 284 + 16); // the reset button in the extra-hints slot
        assertEquals("reset opens the era picker", 26, game.screenId);
    }
}
