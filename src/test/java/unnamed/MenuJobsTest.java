/*
 * Drives one running game through its menu side screens with taps, key codes and touches, then
 * checks screen ids, flags, saved values and painted pixels. The game is booted once in boot and
 * shared by every test, so each test first forces a known screen with toMenu or onGrid and lets
 * frames run before it acts. Helpers read and write private fields by reflection. A message
 * listener copies the emulator's message texts into messages, which the credits test reads after
 * the studio key. Several tests clear kids mode or remove their stubs at the end, because later
 * tests see the same game.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import mcf.Application;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Help, extras, options (sound, kids mode), credits, back and keys. */
public class MenuJobsTest extends GameHarness {
    /** What the Headless device shows as messages (its platformRequest reports the URL there). */
    static final Vector messages = new Vector();

    /**
     * BeforeClass runs once for the class, so the game is started and the listener added only
     * once, and messages keeps growing unless a test clears it.
     */
    @BeforeClass
    public static void boot() throws Exception {
        start();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                // The text parameter is a String, so this resolves to String.valueOf(Object),
                // which turns a null text into "null"; the Vector never holds null, and its
                // toString in the credits assertion always works.
                messages.addElement(String.valueOf(text));
            }
        });
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException; setAccessible is what allows writing private fields.
     */
    static void set(Object o, String name, Object v) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    static void toMenu() {
        // The screen switch happens under the game's monitor, as every state change in these tests
        // does, so the frames that follow never see half a switch.
        synchronized (game) { game.setScreen(13); }
        // Forty frames let the new screen settle before any test taps on it.
        frames(40);
    }

    static void onGrid(int episode) {
        synchronized (game) {
            // Kids mode is cleared before resetEpisode because the reset works out the totals from
            // it; PlayTest shows a reset under kids mode shrinking them.
            game.kidsSafe = false;
            game.resetEpisode(episode, false);
            game.setScreen(1);
            // Zero puts keypad focus back on the grid; backAndKeys shows that 1 means the toolbar.
            Scene.activeCount = 0;
        }
        frames(40);
    }


    static void back() { tapNode(game.toolbar.backButton); }

    /**
     * Looks up a named toolbar button by reflection; the cast fails if that field holds something
     * else.
     */
    static ToolbarButton bar(String name) throws Exception { return (ToolbarButton) field(game.toolbar, name); }

    /** Taps the parental code screen's element buttons (1-9 = index 0-8). */
    static void tapCode(int[] code) throws Exception {
        // Reads elementButtons from the current scene, so the code screen must already be shown.
        // Digit d taps index d-1: {2,5,7,1} taps 1, 4, 6 and 0. A digit 0 would ask for index -1
        // and throw, which is why keyCode exists.
        Vector eb = (Vector) field(game.currentScene, "elementButtons");
        for (int i = 0; i < code.length; i++) tapNode((SpriteNode) eb.elementAt(code[i] - 1));
    }

    static void keyCode(int[] code) {
        // Sends the character code of each digit, so 0 becomes '0' (48) and 4 becomes '4' (52);
        // unlike tapCode, this can enter a 0.
        for (int i = 0; i < code.length; i++) key('0' + code[i]);
    }

    /**
     * Paints one frame into a fresh 240x320 image under the game lock and returns its pixels. The
     * credits test compares two such arrays to see whether a value reaches the screen.
     */
    static int[] render() {
        Image img = Image.createImage(240, 320);
        synchronized (game) { game.paint(img.getGraphics()); }
        int[] px = new int[240 * 320];
        // With offset 0 and scan length 240, pixel (x, y) ends up at index y*240+x.
        img.getRGB(px, 0, 240, 0, 0, 240, 320);
        return px;
    }

    /**
     * Counts the nodes whose CacheEntry is not censored; the kids-mode tests expect totalCount to
     * equal this count.
     */
    static int accessible() {
        int n = 0;
        for (Enumeration e = game.nodesByName.elements(); e.hasMoreElements();) {
            if (!((CacheEntry) e.nextElement()).censored) n++;
        }
        return n;
    }

    // Help and extras
    @Test
    public void helpAndExtrasPages() throws Exception {
        onGrid(1);
        tapNode(bar("helpButton"));
        assertEquals("help button opens help", 9, game.screenId);
        // Help (9) goes forward to page 8, and back walks the same chain in reverse, down to the
        // grid.
        tapNode(bar("forwardButton"));
        assertEquals("forward from help", 8, game.screenId);
        back();
        assertEquals("back from 8 goes to help", 9, game.screenId);
        back();
        assertEquals("back from help goes to the grid", 1, game.screenId);

        toMenu();
        // Menu button 4 opens extras (10); its forward page is 12, and back returns through extras
        // to the menu.
        menuButton(4);
        assertEquals("extras button", 10, game.screenId);
        tapNode(bar("forwardButton"));
        assertEquals("forward from extras", 12, game.screenId);
        back();
        assertEquals("back from 12 goes to extras", 10, game.screenId);
        back();
        assertEquals("back from extras goes to the menu", 13, game.screenId);
    }

    // Options: sound
    @Test
    public void optionsSoundOnOff() throws Exception {
        // No audio line in this JVM: a recording Player stands in for the device's click sound.
        final Vector calls = new Vector();
        // The proxy records each method name it is called with. It returns 0 for long and int
        // results because returning null for a primitive return type makes the proxy call throw
        // NullPointerException.
        Player rec = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        calls.addElement(m.getName());
                        Class r = m.getReturnType();
                        return r == long.class ? (Object) new Long(0) : r == int.class ? (Object) new Integer(0) : null;
                    }
                });
        // players is static, so it is read with a null target; the stub goes in under key 0
        // further down.
        Field pf = Engine.class.getDeclaredField("players");
        pf.setAccessible(true);
        Hashtable players = (Hashtable) pf.get(null);
        // Sound is forced on so that the first tap turns it off.
        game.soundOn = true;
        toMenu();
        menuButton(1);
        assertEquals("options button", 23, game.screenId);
        // The stub is added only after reaching options, so the menu taps before it record
        // nothing; the "start" check shows the click is played through key 0.
        players.put(new Integer(0), rec);
        try {
            tapNode(game.creditsState.soundButton);
            assertFalse("sound button turns sound off", game.soundOn);
            assertFalse("no click while sound is off", calls.contains("start"));
            // Save slot 50 holds the sound choice, 0 for off and 1 for on; the -1 default would
            // show that nothing was saved.
            assertEquals("sound off is saved", 0, SaveData.read(50, -1));
            tapNode(game.creditsState.soundButton);
            assertTrue("sound button turns sound on", game.soundOn);
            assertTrue("click plays once sound is on", calls.contains("start"));
            assertEquals("sound on is saved", 1, SaveData.read(50, -1));
        } finally {
            // Removing the stub in finally keeps later tests from playing through the proxy even
            // if an assertion fails.
            players.remove(new Integer(0));
        }
        // (0,0) to (3,4) gives sqrt(9 + 16) = 5, so both axes count.
        assertEquals("the planet's distance takes both axes", 5f, ImageRegistry.distance(0, 0, 3, 4), 0.001f);
        back();
        assertEquals("back from options", 13, game.screenId);
    }

    // Options: kids mode through the parental code screen
    @Test
    public void optionsKidsModeByCode() throws Exception {
        int[] code = {2, 5, 7, 1};
        // Clearing savedCode and firstAttemptMade puts the code screen into the "enter a new code"
        // state; set is needed because the flag is private.
        synchronized (game) { game.kidsSafe = false; game.savedCode = 0; set(field(game, "elementPuzzleScreen"), "firstAttemptMade", Boolean.FALSE); }
        onGrid(1);
        toMenu();
        menuButton(1);
        tapNode(game.creditsState.kidsButton);
        assertEquals("kids button opens the code screen", 27, game.screenId);
        // The first entry only asks for the code again (title 314); only a second, matching entry
        // turns kids mode on and returns to options.
        tapCode(code);
        assertEquals("asks for the code again", Game.getString(314), game.currentScene.getTitle());
        tapCode(code);
        assertTrue("same code twice sets kids mode", game.kidsSafe);
        assertEquals("back to options", 23, game.screenId);
        back();
        menuButton(0);
        // Play counts again under kids mode: the element total becomes the uncensored count, and
        // the group total drops by one for the Bar group.
        assertEquals("censored elements leave the total", accessible(), game.totalCount);
        assertTrue("some elements are censored", game.totalCount < game.nodesByName.size());
        assertEquals("the Bar group leaves the group total", game.groupsByName.size() - 1, ((Integer) field(game, "totalGroupCount")).intValue());

        toMenu();
        menuButton(1);
        // With kids mode on, the code screen asks for the unlock code (title 315). A single
        // matching entry clears kids mode and sets savedCode to -1.
        tapNode(game.creditsState.kidsButton);
        assertEquals("asks for the code to unlock", Game.getString(315), game.currentScene.getTitle());
        tapCode(code);
        assertFalse("the same code clears kids mode", game.kidsSafe);
        assertEquals("code forgotten", -1, game.savedCode);
        assertEquals("back to options", 23, game.screenId);
        back();
        menuButton(0);
        assertEquals("all elements count again", game.nodesByName.size(), game.totalCount);
    }

    // Rule: censored elements (CacheEntry.censored) and groups (BuildingEntry.censored) in kids mode
    @Test
    public void censoredLeaveCountsAndGrid() throws Exception {
        // The first pass runs with kids mode on (k == 0) and the second with it off, and the flag
        // is cleared again after the loop.
        for (int k = 0; k < 2; k++) {
            boolean kids = k == 0;
            onGrid(9); // everything found
            // Level 3 is set after onGrid and before Play, so the grid Play builds shows both the
            // Bar and the Food groups.
            game.level = 3; // the era that shows both the Bar and the Food groups
            game.kidsSafe = kids;
            toMenu();
            menuButton(0); // Play: startGame counts and shows the grid
            assertEquals("grid after play", 1, game.screenId);
            // With kids mode on, the expected total is the uncensored count; with it off, it is
            // every node.
            int elements = kids ? accessible() : game.nodesByName.size();
            assertEquals("element total, kids=" + kids, elements, game.totalCount);
            assertEquals("group total, kids=" + kids, game.groupsByName.size() - (kids ? 1 : 0),
                    ((Integer) field(game, "totalGroupCount")).intValue());
            // The Bar tile must be present exactly when kids mode is off.
            assertEquals("Bar tile on the grid, kids=" + kids, !kids, tile(game.mainNav, "Bar") != null);
            tapNode(tile(game.mainNav, "Food"));
            assertTrue("Food group opens", game.screenId == 2 || game.screenId == 3);
            // Beer is barred under kids mode while Bread always stays, so the Food group is
            // filtered rather than hidden.
            assertEquals("Beer in the Food group, kids=" + kids, !kids, item("Beer") != null);
            assertNotNull("Bread stays in the Food group", item("Bread"));
        }
        game.kidsSafe = false;
    }

    // Rule: the parental code sets and clears; a wrong code is refused (keypad path)
    @Test
    public void parentalCodeRefusesWrongCode() throws Exception {
        // Goes straight to the code screen (27) with no code saved, skipping the menu.
        synchronized (game) {
            game.kidsSafe = false; game.savedCode = 0;
            set(field(game, "elementPuzzleScreen"), "firstAttemptMade", Boolean.FALSE);
            game.setScreen(27);
        }
        frames(40);
        // Two different entries are refused: kids mode stays off, the screen stays, and the title
        // changes to 316 so the user starts over.
        keyCode(new int[] {1, 2, 3, 4});
        keyCode(new int[] {4, 3, 2, 1});
        assertFalse("a different second code is refused", game.kidsSafe);
        assertEquals("stays on the code screen", 27, game.screenId);
        assertEquals("starts over", Game.getString(316), game.currentScene.getTitle());
        // The keypad can enter 0, which tapCode cannot, so this code is only reachable through
        // keys.
        keyCode(new int[] {1, 2, 3, 0});
        keyCode(new int[] {1, 2, 3, 0});
        assertTrue("matching code sets kids mode", game.kidsSafe);
        // Save slot 26 holds the kids flag, 1 when set and 0 when cleared.
        assertEquals("kids mode saved", 1, SaveData.read(26, -1));
        assertEquals("code saved (slots 0,1,2,9)", 129, SaveData.read(34, -1));
        // Reopening the screen while kids mode is on asks for the code once: a wrong code keeps
        // kids mode, and the right one clears it without reopening the screen.
        synchronized (game) { game.setScreen(27); }
        frames(40);
        keyCode(new int[] {1, 2, 3, 4});
        assertTrue("a wrong code does not clear kids mode", game.kidsSafe);
        assertEquals("stays on the code screen", 27, game.screenId);
        keyCode(new int[] {1, 2, 3, 0});
        assertFalse("the right code clears kids mode", game.kidsSafe);
        assertEquals("cleared state saved", 0, SaveData.read(26, -1));
    }

    // Credits
    @Test
    public void creditsPrivacyAndStudioLink() throws Exception {
        toMenu();
        menuButton(2);
        assertEquals("credits button", 24, game.screenId);
        assertEquals("credits title", Game.getString(318), game.currentScene.getTitle());
        assertTrue("game title known", Application.title.length() > 0);
        // For each static string the credits draw, the test paints, appends two characters, paints
        // again and puts the value back before asserting, so a failing check still leaves
        // Application unchanged. Differing pixels show that the field is drawn.
        String[] statics = {"title", "version", "developer"};
        for (int i = 0; i < statics.length; i++) {
            Field f = Application.class.getField(statics[i]);
            String old = (String) f.get(null);
            int[] before = render();
            f.set(null, old + "Zq");
            int[] after = render();
            f.set(null, old);
            assertFalse("credits show Application." + statics[i], Arrays.equals(before, after));
        }

        // After clearing messages and pressing 'd', the test polls up to 40 times 50 ms, about 2
        // s, because the message may be added on another thread.
        messages.removeAllElements();
        key('d');
        for (int i = 0; i < 40 && messages.isEmpty(); i++) Thread.sleep(50);
        assertTrue("studio key requests its link: " + messages, messages.toString().indexOf("http://www.studio.example") >= 0);
        // The stubbed device declines the request, so the game stays on credits (24).
        assertEquals("still on credits (the device declined)", 24, game.screenId);

        tapNode(bar("privacyButton"));
        assertEquals("privacy button", 19, game.screenId);
        // The privacy page's scroll position is read from its private slider; 0 means the top.
        Slider s = (Slider) field(game.currentScene, "slider");
        assertEquals("starts at the top", 0, s.getValue());
        key(-2);
        int down = s.getValue();
        assertTrue("down key scrolls", down > 0);
        // Touch type 1 presses and 2 drags. Moving the finger up 30 pixels, from 120 to 90, must
        // scroll further than the down key did.
        touch(1, 100, 120); touch(2, 100, 90);
        int moved = s.getValue();
        assertTrue("dragging up scrolls further", moved > down);
        // Dragging on to 60 and releasing there (type 4) must keep moving the value up.
        touch(2, 100, 60); touch(4, 100, 60);
        assertTrue("the slider follows the drag on", s.getValue() > moved);
        // The 90-pixel downward drag, from 40 to 130, is more than the 60 pixels dragged up
        // before, and the value must end at exactly 0, so it stops at the top.
        touch(1, 100, 40); touch(2, 100, 130); touch(4, 100, 130);
        assertEquals("dragging down goes back to the top", 0, s.getValue());
        back();
        assertEquals("back from privacy", 24, game.screenId);
        back();
        assertEquals("back from credits", 13, game.screenId);
    }

    // Back and keys
    @Test
    public void backAndKeys() throws Exception {
        // Back on the grid goes to the menu, but back from any other screen, such as an open
        // group, returns to the grid.
        onGrid(1);
        back();
        assertEquals("back on the grid goes to the menu", 13, game.screenId);
        onGrid(1);
        tapNode((GroupNode) ((Vector) field(game.mainNav, "tiles")).elementAt(0));
        assertTrue("a group opens", game.screenId == 2 || game.screenId == 3);
        back();
        assertEquals("back elsewhere goes to the grid", 1, game.screenId);

        Scene.activeCount = 0;
        // Presses down at most six times, stopping as soon as focus leaves the grid, so the test
        // does not depend on how many rows the grid has.
        for (int i = 0; i < 6 && Scene.activeCount == 0; i++) key(-2);
        assertEquals("down past the grid moves to the toolbar", 1, Scene.activeCount);
        key(-1);
        assertEquals("up moves back to the grid", 0, Scene.activeCount);
        for (int i = 0; i < 6 && Scene.activeCount == 0; i++) key(-2);
        // Five presses of key -4 bring the toolbar selection to its last slot, and select (-5)
        // there opens help (9).
        for (int i = 0; i < 5; i++) key(-4);
        key(-5);
        assertEquals("select on the last toolbar slot presses help", 9, game.screenId);

        onGrid(1);
        // Zeroing the timer and the count makes a hint available and lets the assertion expect
        // exactly one use.
        game.toolbar.hintTimer = 0;
        game.toolbar.hintsUsed = 0;
        key(-6);
        // Screen 25 is shown; MessageScreen keeps Scene's getScreenId 0, so the closing move leaves screenId 0.
        assertSame("clear key asks for a hint", field(game, "messageScreen"), game.currentScene);
        assertEquals("hint counted", 1, game.toolbar.hintsUsed);
    }
}
