// Stands in for the app's servers (content host, API, analytics and report services): an HTTP server on 127.0.0.1.
package localhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.PaymentServer;

/**
 * GET serves the files under the root directory by path (a "Range: bytes=N-" request gets the
 * rest of the file from N, as 206); POST keeps the body it is sent, by path, for whoever asks
 * {@link #posted}. EnvironmentConfig.setEnvironment("local") points the app's hosts here:
 * http://127.0.0.1:18080/{oss,api,bi,log}. The payment and account API (/api/payment, /api/account) is a
 * PaymentServer's, mounted on the same port.
 */
public class LocalServer {

    public static final int PORT = 18080;

    private final File root;
    private final HttpServer server;
    private final List<String[]> posts = Collections.synchronizedList(new ArrayList<>());
    private final PaymentServer payment;

    public LocalServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        payment = new PaymentServer(PaymentServer.CATALOG);
        payment.mount(server);
    }

    /** The payment and account API this server serves (its test calls: markPaid, issueCdkey ...). */
    public PaymentServer getPaymentServer() {
        return payment;
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies posted to the path, in order. */
    public List<String> posted(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (posts) {
            for (String[] p : posts) {
                if (p[0].equals(path)) {
                    bodies.add(p[1]);
                }
            }
        }
        return bodies;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(ex.getRequestBody(), body);
            posts.add(new String[]{path, body.toString("UTF-8")});
            byte[] ok = "{}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
            return;
        }
        File file = new File(root, path);
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        long length = file.length();
        long start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (start >= length && length > 0) {
            ex.getResponseHeaders().add("Content-Range", "bytes */" + length);
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        if (start > 0) {
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
            ex.sendResponseHeaders(206, length - start);
        } else {
            ex.sendResponseHeaders(200, length == 0 ? -1 : length);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        ex.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
