/*
 * Starts the game as a MIDlet and runs it frame by frame. startApp builds the Game and its
 * GameCanvas on the first call only and reuses them when the MIDlet resumes. pauseApp and
 * destroyApp end the loop thread and stop all sound. The loop thread hands queued input to the
 * game and updates it while holding the Game object's lock, and paint takes the same lock, so
 * input, update and drawing do not interleave.
 */
package mcf;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.FontUtils;
import unnamed.Game;
import unnamed.TouchPoint;

/**
 * The MIDlet: creates the Game and shows it on a full-screen canvas running about 20 frames a
 * second.
 */
public class Application extends MIDlet {
    public static MIDlet midlet;
    public static String title = "";
    public static String version = "";
    public static String developer = "";
    public static String fullVersionUrl = "";

    private Game game;
    private GameCanvas canvas;

    protected void startApp() {
        midlet = this;
        // Only the first start builds the game, so a resume after pauseApp keeps the existing Game
        // and canvas with all their state.
        if (game == null) {
            // getAppProperty reads the descriptor or manifest, and a missing key falls back to the
            // given default.
            title = property("MIDlet-Name", FontUtils.getString(352));
            version = property("MIDlet-Version", "1.0");
            developer = property("MIDlet-Vendor", "");
            fullVersionUrl = property("MIDlet-Info-URL", "http://store.ovi.mobi");
            game = new Game();
            canvas = new GameCanvas(game);
        }
        game.paused = false;
        Display.getDisplay(this).setCurrent(canvas);
        // start creates a thread only when none is set, so this also restarts the loop that
        // pauseApp ended.
        canvas.start();
    }

    private String property(String key, String def) {
        String value = getAppProperty(key);
        return value == null ? def : value;
    }

    protected void pauseApp() {
        game.paused = true;
        // Clearing the thread field ends the loop after its current frame, and pauseApp does not
        // wait for that.
        canvas.stop();
        if (game.engine != null) {
            game.engine.stopAll();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
        if (game != null && game.engine != null) {
            game.engine.stopAll();
        }
    }

    /**
     * Runs game.update() and paints each frame; touches and keys wait in a queue until the loop
     * thread hands them to the game.
     */
    static final class GameCanvas extends Canvas implements Runnable {
        private Game game;
        /**
         * The platform's input callbacks fill this queue and the loop thread empties it, and
         * Vector's synchronized methods guard both sides.
         */
        private Vector events = new Vector();
        private volatile Thread thread;

        GameCanvas(Game game) {
            this.game = game;
            setFullScreenMode(true);
        }

        synchronized void start() {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }

        synchronized void stop() {
            thread = null;
        }

        public void run() {
            // A thread whose field was cleared or replaced leaves at this check.
            while (thread == Thread.currentThread()) {
                long begin = System.currentTimeMillis();
                try {
                    // Queued input is handled in arrival order before the update, so it affects
                    // this frame's update.
                    synchronized (game) {
                        while (!events.isEmpty()) {
                            Object e = events.elementAt(0);
                            events.removeElementAt(0);
                            if (e instanceof TouchPoint) {
                                game.handleEvent((TouchPoint) e);
                            } else {
                                game.handleKey(((Integer) e).intValue());
                            }
                        }
                        game.update();
                    }
                    repaint();
                    serviceRepaints();
                } catch (Throwable t) {
                    // An error in one frame is printed and the loop goes on to the next frame.
                    t.printStackTrace();
                }
                // Each frame aims at 50 ms: a 30 ms frame sleeps 20 ms, and a 70 ms frame still
                // sleeps 1 ms so other threads get a turn.
                long rest = 50 - (System.currentTimeMillis() - begin);
                try {
                    Thread.sleep(rest > 0 ? rest : 1);
                } catch (InterruptedException e) {
                }
            }
        }

        protected void paint(Graphics g) {
            synchronized (game) {
                game.paint(g);
            }
        }

        private void touch(int kind, int x, int y) {
            TouchPoint p = new TouchPoint(kind, x, y);
            p.setPoint(kind, x, y);
            events.addElement(p);
        }

        protected void pointerPressed(int x, int y) {
            // Kind 1 is sent on press, 2 on drag and 4 on release.
            touch(1, x, y);
        }

        protected void pointerDragged(int x, int y) {
            touch(2, x, y);
        }

        protected void pointerReleased(int x, int y) {
            touch(4, x, y);
        }

        protected void keyPressed(int keyCode) {
            // Keys are queued as boxed Integers, and run tells them apart from touches by their
            // type.
            events.addElement(new Integer(keyCode));
        }
    }
}
