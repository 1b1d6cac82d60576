/*
 * Starts PromoServer in a child JVM and sends the game's HTTP through it with the standard proxy
 * system properties. It checks the menu banner carousel, the reward panel with no ad, and that
 * recharge, store, shop and purchase change nothing while the licence check fails. The server's
 * first output line gives its port; the rest of its output is drained on a daemon thread.
 * platformRequest calls are caught by wrapping the MIDletBridge emulator in a Proxy that records
 * the link and answers false, while every other call goes to the real emulator. freshMenu resets
 * the shared carousel, and queueDrains waits for background tasks.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * The menu banner (through stubs/PromoServer as the JVM's HTTP proxy), the reward panel
 * without an ad (stubs/Session), and the store, shop, recharge, purchase and restore kept behind
 * the licence check.
 */
public class PromoTest extends GameHarness {
    static Process server;
    static String port;
    /** Links handed to platformRequest (FontUtils.openUrl -> MIDlet.platformRequest -> MIDletBridge's emulator). */
    static final Vector opened = new Vector();

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        // The child JVM runs with the same classes directory as this test, found through
        // PromoServer's code source.
        String classes = new File(PromoServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "unnamed.PromoServer", "0")
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        // readLine blocks until the first line arrives and gives null if the child exits first, so
        // a failed start shows in the assertion.
        assertTrue("server started: " + line, line != null && line.startsWith("PromoServer listening on port "));
        // The port is the last space-separated word of the first line.
        port = line.substring(line.lastIndexOf(' ') + 1);
        // The rest of the output is read and dropped, so the child never blocks on a full output
        // pipe; as a daemon thread it does not keep the JVM alive.
        Thread drain = new Thread() {
            public void run() {
                try { while (out.readLine() != null) { } } catch (Exception e) { }
            }
        };
        drain.setDaemon(true);
        drain.start();
        // http.proxyHost and http.proxyPort are set before start(), so the game's HTTP connections
        // go through the child server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        start();
        // Observe platformRequest where the MIDlet's call ends: answer false so the MIDlet stays.
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            opened.addElement(a[0]);
                            // Answering false tells the MIDlet it need not exit, so the game stays
                            // running after a link is opened.
                            return Boolean.FALSE;
                        }
                        return m.invoke(real, a);
                    }
                }));
    }

    @AfterClass
    public static void stopServer() {
        // The null check covers a class setup that failed before the process was created.
        if (server != null) server.destroy();
    }

    /** The carousel as the menu leaves it at start: first item current, nothing fetched yet. */
    static PromoCarousel freshMenu() {
        PromoCarousel c = game.promoCarousel;
        synchronized (game) {
            game.setScreen(13);
            // Clearing requested and data on every item makes each one fetch again, and the index
            // goes back to the first item with no image.
            for (int i = 0; i < c.items.size(); i++) {
                PromoItem p = (PromoItem) c.items.elementAt(i);
                p.requested = false;
                p.data = null;
            }
            c.current = (PromoItem) c.items.elementAt(0);
            c.image = null;
            c.index = 0;
        }
        opened.removeAllElements();
        return c;
    }

    /** Waits until every task queued so far has run on the task queue (false if it is stuck). */
    static boolean queueDrains() throws Exception {
        // The flag is a one-element array so the anonymous callback can set it. Polling runs 200
        // times 25 ms, about 5 s.
        final boolean[] ran = new boolean[1];
        TaskQueue.getInstance().add(new Callback() {
            public void run() { ran[0] = true; }
        });
        for (int i = 0; i < 200 && !ran[0]; i++) Thread.sleep(25);
        return ran[0];
    }

    static int[] pixels(Image img) {
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return px;
    }

    @Test
    public void bannerShowsFeaturedGameAndTapOpensItsLink() throws Exception {
        start();
        PromoCarousel c = freshMenu();
        // The banner may take up to 30 s of frames to fetch and show.
        long end = System.currentTimeMillis() + 30000;
        while ((c.image == null || c.current == null) && System.currentTimeMillis() < end) {
            frames(20);
            Thread.sleep(10);
        }
        assertNotNull("the banner shows an image", c.image);
        PromoItem shown = c.current;
        // The game id is the text between "game_id=" (8 characters) and "&version" in the item's
        // URL; the served data must be the studio's games link ending in that id.
        String id = shown.url.substring(shown.url.indexOf("game_id=") + 8, shown.url.indexOf("&version"));
        assertEquals("link served for that game", "http://www.studio.example/games/" + id, shown.data);
        // The featured image is loaded from the classpath so the banner can be compared with it
        // pixel by pixel.
        Image featured = Image.createImage("/" + shown.path);
        assertTrue("featured image " + shown.path, shown.path.startsWith("featured/"));
        assertTrue("the banner is that image", Arrays.equals(pixels(featured), pixels(c.image.image)));

        // (20, 140) lies in the banner area, clear of the menu buttons.
        tap(20, 140); // inside the banner area (MenuScreen.bannerArea), clear of the buttons
        assertEquals("a tap opens the served link", shown.data, opened.isEmpty() ? null : opened.lastElement());
        assertTrue("banner click logged", Analytics.getEvents().contains(shown.event));
        assertEquals("menu stays", 13, game.screenId);
    }

    @Test
    public void withoutServerMenuWorksAndShowsNoBanner() throws Exception {
        start();
        // Binding port 0 and closing it again yields a free port with, most likely, nothing
        // listening, so every banner request fails; finally restores the real port.
        ServerSocket s = new ServerSocket(0);
        String dead = String.valueOf(s.getLocalPort());
        s.close();
        System.setProperty("http.proxyPort", dead); // nothing answers there
        try {
            PromoCarousel c = freshMenu();
            // Two carousel advances (about 320 menu frames each): both links asked for, then shown if any came.
            for (int round = 0; round < 2; round++) {
                // 340 frames run past one carousel advance of about 320, and the queue is drained
                // after each of the two rounds.
                frames(340);
                assertTrue("requests finish", queueDrains());
            }
            frames(340);
            assertNull("no banner image", c.image);
            tap(20, 140);
            assertTrue("a banner tap opens nothing: " + opened, opened.isEmpty());
            Vector b = (Vector) field(game.menuScreen, "buttons");
            tapNode((ToolbarButton2) b.elementAt(0)); // Play
            // Play may show the teaser (14) or go straight to the grid (1).
            assertTrue("Play still starts the game", game.screenId == 14 || game.screenId == 1);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void rewardPanelShowsWithoutAdAndDoesNotHang() throws Exception {
        start();
        synchronized (game) {
            game.resetEpisode(1, false);
            game.setScreen(1);
            // applyRule is what a successful combine calls; more than 10 found lets the panel ask for an ad.
            for (int i = 0; game.solvedCount <= 10; i++) {
                game.applyRule((Recipe) game.rules.elementAt(i));
            }
        }
        for (int i = 0; i < 200 && game.screenId != 6; i++) frames(1);
        assertEquals("reward panel shows", 6, game.screenId);
        assertTrue("the ad request ends and the task queue goes on", queueDrains());
        assertNull("no ad image", BannerAd.getInstance().getImage());
        opened.removeAllElements();
        // With no ad there is no link, so a key on the panel must open nothing.
        key('1'); // a key on the panel opens the ad's link only when there is one
        assertTrue("no ad link opened", opened.isEmpty());
        tap(120, 160);
        frames(60);
        assertTrue("panel goes on to the group screen, now " + game.screenId, game.screenId != 6 && game.screenId != 5);
    }

    @Test
    public void storeShopRechargeAndPurchaseStayBehindTheLicence() throws Exception {
        start();
        // A failing licence check is the precondition for everything below.
        assertFalse("licence check", Game.checkLicense());
        synchronized (game) { game.resetEpisode(1, false); game.setScreen(1); }
        frames(40);
        Transform extra = (Transform) field(game.toolbar, "extraHintsButton");
        tapNode(extra);
        assertEquals("recharge offer", 30, game.screenId);
        tapNode((Transform) field(game.currentScene, "moreExtraButton"));
        assertEquals("'more' does not open the shop", 30, game.screenId);
        int timer = game.toolbar.hintTimer;
        tapNode((Transform) field(game.currentScene, "rechargeButton"));
        assertEquals("no recharges to spend", 0, game.gameStats.coins);
        // After the recharge tap the timer must still be running, and no higher than it was before
        // the tap.
        assertTrue("recharge does not clear the timer", game.toolbar.hintTimer > 0 && game.toolbar.hintTimer <= timer);

        synchronized (game) { game.setScreen(11); } // nothing leads here: Play's resumeGame() is false
        frames(40);
        // Each tap lands 5 pixels inside a button's corner, at (7,138) for unlock and (152,272)
        // for restore.
        tap(7 + 5, 138 + 5);   // unlock
        tap(152 + 5, 272 + 5); // restore
        assertFalse("no unlock asked", game.unlockRequested);
        synchronized (game) { game.setScreen(40); }
        frames(40);
        assertTrue("the shop lists nothing", game.listings.isEmpty());
        // 159*3/4 is 119 in integer arithmetic, so the tap is at (129, 255).
        tap(159 * 3 / 4 + 10, 320 - 75 + 10); // buy
        assertFalse("no purchase running", game.buying);

        int solved = solved();
        // The purchase flag is set only around the two purchase calls and reset in finally, so no
        // other test sees it.
        Billing.setPurchased(true); // the one test that sets a purchase: nothing reads it past the check
        try {
            game.purchaseItem("906207");
            game.purchaseAction();
        } finally {
            Billing.setPurchased(false);
        }
        assertNull("billing never reached", ContentFilter.getInstance().getListener());
        assertEquals("nothing unlocked", solved, solved());
        assertFalse("ads not disabled", Toolbar.adsDisabled);
        assertFalse("licence still closed", Game.checkLicense());
    }
}
