// Stand-in for the app's API server (http://203.0.113.10): the HTTP side, on the JDK's HttpServer.
// The app reaches it through the JVM proxy setting, so request lines may carry the whole address.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on 127.0.0.1:" + s.getPort()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort() + ")");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // absolute (proxied) or relative request URI: only path and query count
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if ("/api.php".equals(path)) {
                Map<String, String> p = new HashMap<>();
                form(uri.getRawQuery(), p);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] file = null;
                if (type != null && type.startsWith("multipart/form-data")) {
                    file = multipart(body, type, p);
                } else {
                    form(new String(body, UTF_8), p);
                }
                Map<String, Object> r = store.api(p.get("c"), p.get("a"), p, file);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(UTF_8));
            } else {
                String name = path.startsWith("/Uploads/") ? path.substring(9) : "";
                byte[] data = name.matches("\\w[\\w.-]*") ? store.file(name) : null;
                String html = path.startsWith("/page/") ? store.page(path.substring(6)) : null;
                if (data != null) {
                    send(ex, 200, contentType(name), data);
                } else if (html != null) {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
                } else {
                    send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    /** Adds the pairs of a query or urlencoded form body. */
    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Adds the text parts to p and returns the bytes of the file part (null if none). */
    private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        // ISO-8859-1 maps bytes one to one, so binary parts survive the string handling
        String s = new String(body, ISO_8859_1);
        byte[] file = null;
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                file = data;
            } else {
                p.put(m.group(1), new String(data, UTF_8));
            }
        }
        return file;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
