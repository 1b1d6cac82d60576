package unnamed;

/**
 * Receives the answer of a request.
 */
public interface ResponseCallback {
    /**
     * Typed as Object, so the receiver must know what the request returns.
     */
    void onLoaded(Object data);
}
