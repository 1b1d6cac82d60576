/*
 * Stand-in for the analytics SDK (Game, MenuScreen). It records the names of the events logged
 * and sends nothing anywhere.
 */
package unnamed;

import java.util.Vector;

public final class Analytics
{
    private static Analytics instance;

    /** Names of the events logged so far, in order; shared by every instance. */
    private static final Vector events = new Vector();

    public Analytics()
    {
    }

    public static synchronized Analytics getInstance()
    {
        if (instance == null)
            instance = new Analytics();
        return instance;
    }

    public void logEvent(String name)
    {
        synchronized (events)
        {
            events.addElement(name);
        }
    }

    /** A copy of the event names logged so far (for tests). */
    public static Vector getEvents()
    {
        synchronized (events)
        {
            Vector copy = new Vector(events.size());
            for (int i = 0; i < events.size(); i++)
                copy.addElement(events.elementAt(i));
            return copy;
        }
    }
}
