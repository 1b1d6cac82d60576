/*
 * Plays short sound effects with one cached Player per id, and vibrates the device. load prepares
 * the players for the ids in IDS ahead of time, and play loads a player on demand for any other
 * id. play restarts the sound from its beginning, and does nothing while game.soundOn is false.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import mcf.Application;

/**
 * Sound effects: /sounds/<id>.wav played through the Manager while sound is on (game.soundOn).
 * A sound that cannot be loaded or played is skipped.
 */
public final class Engine {
    private static final int[] IDS = {0, 1, 3, 5, 6, 7, 10};
    /**
     * The cache is static, so every Engine shares it and it outlives any one instance.
     */
    private static Hashtable players = new Hashtable();
    private Game game;

    public Engine(Game game) {
        this.game = game;
    }

    public static void init() {
        flush();
    }

    /** Loads the players of the sounds the game plays. */
    public final void load() {
        for (int i = 0; i < IDS.length; i++) {
            player(IDS[i]);
        }
    }

    /** The players are ready once loaded: nothing to start. */
    public static void start() {
    }

    private static Player player(int id) {
        Integer key = new Integer(id);
        Player p = (Player) players.get(key);
        if (p == null) {
            try {
                InputStream in = Engine.class.getResourceAsStream("/sounds/" + id + ".wav");
                // A missing resource or a failing Manager call returns null without caching
                // anything, so the next play of that id tries to load it again.
                if (in == null) {
                    return null;
                }
                p = Manager.createPlayer(in, "audio/x-wav");
                p.realize();
                p.prefetch();
                players.put(key, p);
            } catch (Throwable t) {
                return null;
            }
        }
        return p;
    }

    public final void play(int id) {
        if (game == null || !game.soundOn) {
            return;
        }
        try {
            Player p = player(id);
            if (p != null) {
                // Stopping and rewinding first makes a repeated effect start over instead of
                // carrying on from where it was.
                p.stop();
                p.setMediaTime(0);
                p.start();
            }
        } catch (Throwable t) {
        }
    }

    public final void stopAll() {
        flush();
    }

    /** Stops every sound. */
    public static void flush() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            try {
                ((Player) e.nextElement()).stop();
            } catch (Throwable t) {
            }
        }
    }

    public final void vibrate(int ms) {
        try {
            // This needs Application.midlet, which startApp sets, and any failure is swallowed.
            Display.getDisplay(Application.midlet).vibrate(ms);
        } catch (Throwable t) {
        }
    }
}
