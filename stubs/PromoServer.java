/*
 * Stand-in for the promotion config server (stats.promo.example) that the menu asks for the link
 * of each featured game (MenuScreen). A small HTTP server run in its own
 * JVM, not part of the MIDlet: the game's JVM reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>).
 *
 *   java -cp <classes> unnamed.PromoServer <port>     (port 0 picks a free port)
 *
 * It prints "PromoServer listening on port <port>" once it accepts connections, then one line per
 * request. It answers
 *   GET [http://stats.promo.example]/promo/stats.php?cmd=get_config&...&game_id=<id>&...
 * with 200, text/plain, body exactly "http://www.studio.example/games/<id>" (no line end), and
 * every other request with 404 and an empty body.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public final class PromoServer implements Runnable
{
    static final String PATH = "/promo/stats.php";
    static final String LINK_BASE = "http://www.studio.example/games/";

    private final Socket socket;

    private PromoServer(Socket socket)
    {
        this.socket = socket;
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ServerSocket server = new ServerSocket(port);
        System.out.println("PromoServer listening on port " + server.getLocalPort());
        System.out.flush();
        while (true)
        {
            Socket s = server.accept();
            Thread t = new Thread(new PromoServer(s));
            t.setDaemon(true);
            t.start();
        }
    }

    public void run()
    {
        try
        {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            // Skip the headers up to the blank line.
            String header = requestLine;
            while (header != null && header.length() > 0)
                header = readLine(in);

            String link = answer(requestLine);
            System.out.println("PromoServer: " + requestLine + " -> " + (link == null ? "404" : link));
            System.out.flush();

            byte[] body = link == null ? new byte[0] : link.getBytes("UTF-8");
            String head = (link == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\n"
                    + "Content-Type: text/plain; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes("US-ASCII"));
            out.write(body);
            out.flush();
        }
        catch (IOException e)
        {
            System.out.println("PromoServer: " + e);
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    /** The link for a config request, or null when the request is not one. */
    static String answer(String requestLine)
    {
        if (requestLine == null)
            return null;
        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !parts[0].equals("GET"))
            return null;
        String target = parts[1];
        // Through a proxy the request line carries the absolute URL.
        if (target.startsWith("http://"))
        {
            int slash = target.indexOf('/', 7);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        if (!path.equals(PATH) || !"get_config".equals(param(query, "cmd")))
            return null;
        String gameId = param(query, "game_id");
        if (gameId == null || gameId.length() == 0)
            return null;
        return LINK_BASE + gameId;
    }

    private static String param(String query, String name)
    {
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            if (key.equals(name))
                return eq < 0 ? "" : pairs[i].substring(eq + 1);
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1)
        {
            if (c == '\n')
                break;
            if (c != '\r')
                line.write(c);
        }
        if (c == -1 && line.size() == 0)
            return null;
        return new String(line.toByteArray(), "ISO-8859-1");
    }
}
