/*
 * Stand-in for the ad network SDK's session (the outside library that SplashCanvas, LoaderThread
 * and BannerLoader talk to). It serves no ad: every session ends at once with status 4, so
 * SplashCanvas.requestData returns before it would wait on its lock and the task-queue thread
 * never blocks. No network access, no image, no link.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Session
{
    /** The status that ends a request at once (SplashCanvas.requestData). */
    static final int STATUS_NO_AD = 4;

    /** The ad's display commands: there are none. */
    public final Commands commands = new Commands();

    private int status;
    private int stage;

    public Session(MIDlet midlet, String placementId, int width, int height, Hashtable params)
    {
        status = STATUS_NO_AD;
    }

    public int getStatus()
    {
        return status;
    }

    public void setBlocking(boolean blocking)
    {
    }

    /** No ad, so no link. */
    public String getUrl()
    {
        return null;
    }

    public Object release()
    {
        return null;
    }

    /** No ad, so no image. */
    public Image getImage()
    {
        return null;
    }

    public void process(Object command)
    {
    }

    static void setStage(Session session, int stage)
    {
        session.stage = stage;
    }

    /** Loading ends at once with no ad; anyone waiting in SplashCanvas is woken. */
    static void load(Session session, boolean reload)
    {
        session.status = STATUS_NO_AD;
        SplashCanvas.notifyResult();
    }

    static void setStatus(Session session, int status)
    {
        session.status = status;
    }

    static Object getHandler(Session session)
    {
        return null;
    }

    /** The list of display commands of an ad, always empty here. */
    public static final class Commands
    {
        public int size()
        {
            return 0;
        }

        public Object commandAt(int index)
        {
            return null;
        }

        public int delayAt(int index)
        {
            return 0;
        }
    }
}
