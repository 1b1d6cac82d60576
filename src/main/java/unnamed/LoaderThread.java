/*
 * Runs Session.load on its own thread. It first sets stage 2 for a reload and 1 otherwise.
 */
package unnamed;

final class LoaderThread extends Thread
{

    LoaderThread(Session session, boolean reload)
    {
    	this.reload = reload;
    	this.session = session;
    }

    public final void run()
    {
        try
        {
            if(!reload)
                Session.setStage(session, 1);
            else
                Session.setStage(session, 2);
            Session.load(session, reload);
        }
        catch(Exception e)
        {
            Session.setStatus(session, 1);
            if(null != Session.getHandler(session))
                Session.getHandler(session);
            SplashCanvas.getInstance();
            SplashCanvas.notifyResult();
        }
        return;
    }

    private final boolean reload;
    private final Session session;
}
