/*
 * Abstract base for screen parts: it creates an image loader the first time one is asked for,
 * keeps a state value and a flags field, and gives default key and touch handlers that report
 * every event as unhandled, so subclasses override only the input they use.
 */
package unnamed;

public abstract class Component {
    private ImageLoader imageLoader;

    public static int STATE_IDLE   = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_DONE   = 2;

    /**
     * Declared volatile, so a write made on one thread is seen by reads on another.
     */
    public volatile int state = STATE_IDLE;
    public int          flags = 0;

    public final ImageLoader getImageLoader()
    {
        if ( this.imageLoader == null )
            this.imageLoader = new ImageLoader();
        return this.imageLoader;
    }

    /**
     * Returning false tells the caller that this part did not consume the event.
     */
    public boolean handleEvent(TouchPoint t)
    {
        return false;
    }

    public boolean handleKey(int key)
    {
        return false;
    }
}
