package unnamed;

import java.util.Vector;

public final class PromoCarousel
{
	private Game game;
    public PromoCarousel(Game game)
    {
    	this.game = game;
    	request = null;
        image = null;
        listeners = new Vector();
        retries = 0;
    }

    /**
     * The image is loaded again on every call while the request is ready. The result is always
     * true.
     */
    public boolean tryLoad()
    {
        if(request != null && request.isReady())
        {
            game.getEventQueue();
            image = ImageLoader.createText(request.path);
        }
        return true;
    }

    public PromoItem request;
    public Picture image;
    public Vector listeners;
    public int retries;
}
