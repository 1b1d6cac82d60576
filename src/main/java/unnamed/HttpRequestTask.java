package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends a GET request to a URL. If a response callback is set, the response body is read and passed to it.
 */
public final class HttpRequestTask implements Callback {
    private String url;
    private ResponseCallback callback;

    /**
     * Initializes a new HTTP request task with the specified URL and callback.
     *
     * @param url The URL for the HTTP request.
     * @param callback The response callback to be called after the task completes, or null.
     */
    public HttpRequestTask(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public final void run() {
        if (this.callback != null) {
            byte[] response = sendRequest(this.url, true);
            // The callback is checked again after the blocking request returns.
            if (this.callback != null) {
                this.callback.onLoaded(response);
            }
        } else {
            sendRequest(this.url, false);
        }
    }

    private static byte[] sendRequest(String requestUrl, boolean readResponse) {
        System.out.println((new StringBuffer("sendRequest: ")).append(requestUrl).toString());
        HttpConnection httpConnection = null;
        byte[] data = null;
        InputStream inputStream = null;
    
        try {

            httpConnection = (HttpConnection) Connector.open(requestUrl);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    
            int responseCode = httpConnection.getResponseCode();
            System.out.println((new StringBuffer("Response code: ")).append(responseCode).toString());

            // Any status other than 200, or a request that does not need the body, returns null
            // without reading the response.
            if (responseCode != 200 || !readResponse) {
                return null;
            }

            inputStream = httpConnection.openInputStream();
            byte[] readBuffer = new byte[1024];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
    
            int bytesRead = 1;
            // Reading stops when read() returns -1 or 0.
            while (bytesRead > 0) {
                bytesRead = inputStream.read(readBuffer);
                if (bytesRead > 0) {
                    body.write(readBuffer, 0, bytesRead);
                }
            }

            data = body.toByteArray();
        } catch (Exception exception) {
            // Any failure, including one while reading, is logged and gives null.
            System.out.println((new StringBuffer("sendRequestError: ")).append(exception.toString()).toString());
            data = null;
        } finally {
            // The stream and the connection are closed in separate blocks, so a failure in one
            // close does not skip the other.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
            } catch (Exception ignored) {
            }
        }
        return data;
    }
}
