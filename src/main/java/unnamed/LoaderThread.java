package unnamed;

final class LoaderThread extends Thread
{

    LoaderThread(Session task, boolean reload)
    {
    	this.reload = reload;
    	this.task = task;
    }

    public final void run()
    {
        try
        {
            // Stage 1 marks a first load and stage 2 a reload.
            if(!reload)
                Session.setStage(task, 1);
            else
                Session.setStage(task, 2);
            Session.load(task, reload);
        }
        catch(Exception e)
        {
            // On any exception, status is set to 1 and the splash screen is told the result.
            Session.setStatus(task, 1);
            if(null != Session.getHandler(task))
                Session.getHandler(task);
            SplashCanvas.getInstance();
            SplashCanvas.notifyResult();
        }
        return;
    }

    private final boolean reload;
    private final Session task;
}
