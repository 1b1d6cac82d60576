/*
 * Holds a promotion whose content arrives through onLoaded. PromoCarousel loads the picture at
 * path once isReady reports content.
 */
package unnamed;

public final class PromoItem
    implements ResponseCallback
{

    /**
     * requested is never set to true here. Readiness comes from data, through isReady.
     */
    public PromoItem(String url, String caption, String path, String layout, int size, String event)
    {
        requested = false;
        this.event = event;
        data = null;
        this.path = path;
        this.url = url;
    }

    public boolean isReady()
    {
        // Whitespace-only data, such as "  ", trims to length 0 and does not count as ready.
        return data != null && data.trim().length() > 0;
    }

	/**
	 * Objects that are not byte arrays are ignored and leave data unchanged. Bytes are decoded
	 * with the platform's default charset.
	 */
	public void onLoaded(Object obj)
    {
        if(obj instanceof byte[])
        {
            byte bytes[] = (byte[])obj;
            try
            {
                data = new String(bytes);
                return;
            }
            catch(Exception exception)
            {
                return;
            }
        }
    }

    public String data;
    public String event;
    String path;
    public String url;
    public boolean requested;
}
