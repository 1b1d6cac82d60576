package unnamed;

import java.util.Vector;

import org.microemu.app.Headless;

/**
 * Starts mcf.Application in MicroEmulator's Headless (memory record store, system class loader,
 * one MIDlet per test JVM) and drives the Game the way the canvas does.
 */
public abstract class GameHarness {
    protected static Game game;

    protected static synchronized Game start() throws Exception {
        // Only one MIDlet can run per JVM, so the game is started once and shared by every test.
        if (game == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                    "--device", "org/microemu/device/large/device.xml", "mcf.Application", "--propertiesjad", "app.jad"});
            // Waits at most 60 s, then goes on with whatever getInstance returns.
            long end = System.currentTimeMillis() + 60000;
            while ((Game.getInstance() == null || !Game.getInstance().initialized) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            game = Game.getInstance();
            frames(20);
        }
        return game;
    }

    /** Runs n frames on the test thread, holding the game as the canvas loop does. */
    protected static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // The lock is taken per frame, not across the loop, so the canvas thread can run
            // between frames.
            synchronized (game) {
                game.update();
            }
        }
    }

    protected static void touch(int kind, int x, int y) {
        TouchPoint p = new TouchPoint(kind, x, y);
        p.setPoint(kind, x, y);
        synchronized (game) {
            game.handleEvent(p);
        }
    }

    /** A tap: press and release at one point, then frames to let effects finish. */
    protected static void tap(int x, int y) {
        // Touch kind 1 is a press and 4 a release; HintTest uses 2 for a move.
        touch(1, x, y);
        touch(4, x, y);
        frames(40);
    }

    protected static void tapNode(Transform n) {
        // Taps the centre of the node's bounds.
        tap((int) (n.x + n.width / 2), (int) (n.y + n.height / 2));
    }

    protected static void key(int code) {
        synchronized (game) {
            game.handleKey(code);
        }
        frames(40);
    }

    /** Taps the menu button of that type (0 play, 1 options, 2 credits, 4 extras). */
    protected static void menuButton(int type) throws Exception {
        Vector buttons = (Vector) field(game.menuScreen, "buttons");
        for (int i = 0; i < buttons.size(); i++) {
            ToolbarButton2 b = (ToolbarButton2) buttons.elementAt(i);
            if (b.type == type) {
                tapNode(b);
                return;
            }
        }
        org.junit.Assert.fail("no menu button " + type);
    }

    /** Reads a private field of one of the program's objects. */
    protected static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only o's own class, not fields inherited from a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        synchronized (game) {
            return f.get(o);
        }
    }

    /** The solved count, read under the game's lock: the canvas loop recounts it every frame. */
    protected static int solved() {
        synchronized (game) {
            return game.solvedCount;
        }
    }

    /** The group tile of that name on a group screen (1-4), or null. */
    protected static GroupNode tile(NavigationPage nav, String name) throws Exception {
        Vector tiles = (Vector) field(nav, "tiles");
        for (int i = 0; i < tiles.size(); i++) {
            GroupNode g = (GroupNode) tiles.elementAt(i);
            // The first tile with a matching name wins.
            if (g.model.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** The element of that name in either open panel of the current group screen, or null. */
    protected static SpriteNode item(String name) throws Exception {
        for (int p = 0; p < 2; p++) {
            SelectableTree t = (SelectableTree) field(game.currentScene, p == 0 ? "leftPanel" : "rightPanel");
            for (int i = 0; i < t.children.size(); i++) {
                SpriteNode s = (SpriteNode) t.children.elementAt(i);
                if (s.data.name.equals(name)) {
                    return s;
                }
            }
        }
        return null;
    }
}
