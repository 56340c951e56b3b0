// Stand-in for the app's back end (it can't be had here): a small HTTP server on loopback.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Answers each request with the JSON file in its data directory that is named after the request:
 * a form field {@code functionId} (the app's single-URL API) gives {@code <functionId>.json} with
 * '/' as '_' (stn/gst1 -> stn_gst1.json); otherwise the path does (/V3/order/x.json ->
 * V3_order_x.json). A file that is not JSON (an APK) is sent as it is. Where no file is there, a
 * plain success envelope is sent. A login reply carries a session cookie. Every request is kept
 * in {@link #requests()} and appended to requests.log in the data directory.
 *
 * Run: java stubs/server/java/stubserver/StubServer.java [port] [data directory]
 */
@SuppressWarnings("unchecked")
public class StubServer {
    public static final String DEFAULT_REPLY = "{\"code\":\"0\",\"msg\":\"\",\"detail\":\"\",\"result\":{}}";

    /** One request as the server got it. */
    public static class Request {
        public final String method, path, functionId, body;
        public final Map<String, String> params;
        public final String cookie;

        Request(String method, String path, Map<String, String> params, String cookie) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.functionId = params.get("functionId");
            this.body = params.get("body");
            this.cookie = cookie;
        }

        @Override
        public String toString() {
            return method + " " + path + " functionId=" + functionId + " body=" + body;
        }
    }

    private final HttpServer server;
    /** The data directory and the log, in JDK types so that every class loader of a test JVM shares them. */
    private final AtomicReference<File> dataDir;
    private final List<Map<String, String>> log;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = new AtomicReference<>(dataDir);
        this.log = Collections.synchronizedList(new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    private StubServer(Object[] shared) {
        server = (HttpServer) shared[0];
        dataDir = (AtomicReference<File>) shared[1];
        log = (List<Map<String, String>>) shared[2];
    }

    /**
     * The one server of this JVM on a free port, started on first use. Test frameworks that load
     * classes once per sandbox get a view of the same server in each.
     */
    public static synchronized StubServer shared(File dataDir) throws IOException {
        Object[] state = (Object[]) System.getProperties().get("stubserver.shared");
        if (state == null) {
            StubServer s = new StubServer(0, dataDir).start();
            state = new Object[]{s.server, s.dataDir, s.log};
            System.getProperties().put("stubserver.shared", state);
        }
        StubServer view = new StubServer(state);
        view.reset(dataDir);
        return view;
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir.get();
    }

    /** Points the server at another data directory and forgets the requests it got. */
    public void reset(File dataDir) {
        this.dataDir.set(dataDir);
        log.clear();
    }

    /** Writes the reply for a functionId or path into the data directory. */
    public void reply(String functionIdOrPath, String json) throws IOException {
        Files.write(fileFor(functionIdOrPath).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public List<Request> requests() {
        List<Request> all = new ArrayList<>();
        synchronized (log) {
            for (Map<String, String> entry : log) {
                Map<String, String> params = new LinkedHashMap<>(entry);
                all.add(new Request(params.remove(" method"), params.remove(" path"), params, params.remove(" cookie")));
            }
        }
        return all;
    }

    /** The requests that carried this functionId (or had this path), oldest first. */
    public List<Request> requests(String functionIdOrPath) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (functionIdOrPath.equals(r.functionId) || functionIdOrPath.equals(r.path)) {
                found.add(r);
            }
        }
        return found;
    }

    private File fileFor(String functionIdOrPath) {
        String name = functionIdOrPath.replaceAll("^/+", "").replace('/', '_');
        return new File(dataDir.get(), name.contains(".") ? name : name + ".json");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] in = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            params.put("body", new String(in, StandardCharsets.UTF_8));
        } else {
            parseForm(new String(in, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(ex.getRequestMethod(), path, params,
                ex.getRequestHeaders().getFirst("Cookie"));
        Map<String, String> entry = new LinkedHashMap<>(params);
        entry.put(" method", request.method);
        entry.put(" path", path);
        entry.put(" cookie", request.cookie);
        log.add(entry);
        log(request);

        File file = fileFor(request.functionId != null ? request.functionId : path);
        byte[] out;
        String contentType = "application/json;charset=UTF-8";
        if (file.isFile()) {
            out = Files.readAllBytes(file.toPath());
            if (!file.getName().endsWith(".json")) {
                contentType = "application/octet-stream";
            }
        } else {
            out = DEFAULT_REPLY.getBytes(StandardCharsets.UTF_8);
        }
        if ("httpsLogin".equals(request.functionId)) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void log(Request r) {
        File dir = dataDir.get();
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        try (FileOutputStream log = new FileOutputStream(new File(dir, "requests.log"), true)) {
            log.write((r + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the in-memory log still has it
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer s = new StubServer(port, data).start();
        System.out.println("stub server on http://127.0.0.1:" + s.port() + " with data " + data.getAbsolutePath());
    }
}
