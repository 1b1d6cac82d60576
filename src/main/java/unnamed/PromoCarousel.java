package unnamed;

import java.util.Vector;

public final class PromoCarousel
{
	private Game game;
    public PromoCarousel(Game game)
    {
    	this.game = game;
    	current = null;
        image = null;
        items = new Vector();
        index = 0;
    }

    /**
     * The image is loaded again on every call while the current item is ready. The result is always
     * true.
     */
    public boolean tryLoad()
    {
        if(current != null && current.isReady())
        {
            game.getImageLoader();
            image = ImageLoader.loadPicture(current.path);
        }
        return true;
    }

    public PromoItem current;
    public Picture image;
    public Vector items;
    public int index;
}
