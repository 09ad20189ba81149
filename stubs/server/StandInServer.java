// Stand-in servers (no product's code): the part they share. One JDK HTTP server on 127.0.0.1 at a
// free port; the data folder it serves from (read on every request, so an edit counts at once) and
// the folder where it keeps what it accepts. Every answered request goes to the log (Launch prints
// it) and to `received`, in order.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

public abstract class StandInServer implements AutoCloseable {
    /** Where every answered request is told ("[name] POST /path 200"); null: nowhere. */
    public static volatile Consumer<String> log;

    /** One request and the status it was answered with. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        /** Header names in lower case. */
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public int status;

        Exchange(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = ex.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An answer: status, content type, body, extra headers. */
    protected static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public final LinkedBlockingQueue<Exchange> received = new LinkedBlockingQueue<>();
    protected final File data;
    protected final File out;
    private final String name;
    private final HttpServer http;
    private final AtomicInteger kept = new AtomicInteger();

    /** Serves [dataRoot]/[name], keeps into [outRoot]/[name]. */
    protected StandInServer(String name, File dataRoot, File outRoot) throws IOException {
        this.name = name;
        this.data = new File(dataRoot, name);
        this.out = new File(outRoot, name);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in " + name);
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base URL, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    protected abstract Reply answer(Exchange request) throws Exception;

    private void handle(HttpExchange ex) throws IOException {
        Exchange request = new Exchange(ex);
        Reply reply;
        try {
            reply = answer(request);
        } catch (Exception e) {
            reply = text(500, e.toString());
        }
        request.status = reply.status;
        received.add(request);
        Consumer<String> to = log;
        if (to != null) to.accept("[" + name + "] " + request.method + " " + request.path + " " + reply.status);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (reply.type != null) ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }

    // ---- helpers of the servers

    protected static Reply json(Object json) {
        return new Reply(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static Reply text(int status, String text) {
        return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    protected static Reply bytes(byte[] body) {
        return new Reply(200, "application/octet-stream", body);
    }

    /** A file of the data folder, or null. */
    protected File dataFile(String path) {
        File f = new File(data, path);
        return f.isFile() ? f : null;
    }

    /** A JSON object of the data folder, or null when there is none. */
    protected JSONObject dataJson(String path) throws Exception {
        File f = dataFile(path);
        return f == null ? null : new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Keeps [content] in the out folder as [path] with a running number before its extension. */
    protected File keep(String path, byte[] content) throws IOException {
        int dot = path.lastIndexOf('.');
        String numbered = String.format("%s-%03d%s", dot < 0 ? path : path.substring(0, dot), kept.incrementAndGet(),
                dot < 0 ? "" : path.substring(dot));
        return keepAs(numbered, content);
    }

    /** Keeps [content] in the out folder as [path] exactly. */
    protected File keepAs(String path, byte[] content) throws IOException {
        File f = new File(out, path);
        Files.createDirectories(f.getParentFile().toPath());
        Files.write(f.toPath(), content);
        return f;
    }

    protected static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    protected static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    protected static byte[] hmac(String alg, byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    protected static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
