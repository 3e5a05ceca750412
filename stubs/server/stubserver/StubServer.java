// Stands in for the app's server: NetService's endpoints, the H5 pages and the APK files, on the
// address of stubs/server/server.properties.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miderex.wz.proto.rawlog.nano.Log;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's server on JDK's HttpServer. Every start() builds a fresh server, so task state, logs
 * and request lines begin empty.
 */
public final class StubServer {

    private static final Type OBJECT_MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final File dir;
    private final String baseUrl;
    private final String updateDesc;
    private volatile int newestVersionCode;
    private final TaskBook tasks;
    private final byte[] apk;
    private final List<String> requestLines = new CopyOnWriteArrayList<>();
    private final List<Log> logMessages = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> h5Logs = new CopyOnWriteArrayList<>();

    private StubServer(File dir, Properties settings) throws IOException {
        String address = settings.getProperty("address");
        int port = Integer.parseInt(settings.getProperty("port"));
        this.dir = dir;
        this.baseUrl = "http://" + address + ":" + port;
        this.updateDesc = settings.getProperty("updateDesc");
        this.newestVersionCode = Integer.parseInt(settings.getProperty("newestVersionCode"));
        this.tasks = new TaskBook(new File(dir, "tasks.json"));
        this.apk = makeApk();
        this.http = HttpServer.create(new InetSocketAddress(address, port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Reads server.properties from stubs/server (or the folder of system property
     * stubserver.dir), relative to the working directory, and starts listening.
     */
    public static StubServer start() {
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        try (Reader in = new InputStreamReader(
                new FileInputStream(new File(dir, "server.properties")), StandardCharsets.UTF_8)) {
            Properties settings = new Properties();
            settings.load(in);
            StubServer server = new StubServer(dir, settings);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://address:port", no trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The version getUpdateInfo offers from now on. */
    public void setNewestVersionCode(int code) {
        newestVersionCode = code;
    }

    /** One "METHOD PATH -> errorCode/status" line per request, oldest first. */
    public List<String> requestLines() {
        return new ArrayList<>(requestLines);
    }

    /** Every Log parsed from /log/reportForWZ. */
    public List<Log> logMessages() {
        return new ArrayList<>(logMessages);
    }

    /** Every body of /log/h5ReportForWZ. */
    public List<Map<String, Object>> h5Logs() {
        return new ArrayList<>(h5Logs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        boolean head = "HEAD".equals(method);
        Reply reply;
        try {
            reply = route(exchange, head ? "GET" : method, path, body);
        } catch (IOException | RuntimeException e) {
            reply = json(1, "unreadable request: " + e.getMessage(), null);
        }
        String line = method + " " + path + " -> " + reply.code + "/" + reply.status;
        requestLines.add(line);
        System.out.println("[stub-server] " + line);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (head) {
            // the downloader asks for the size first; a HEAD answer carries the length, no body
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange, String method, String path, byte[] body)
            throws IOException {
        if ("POST".equals(method)) {
            switch (path) {
                case "/wearn/sys/getIndexUrl":
                    return indexUrl(jsonMap(body));
                case "/wearn/sys/getUpdateInfo":
                    return updateInfo();
                case "/wearn/sys/getIpAndTime":
                    return ipAndTime(exchange);
                case "/wearn/task/clientExclusion":
                    return json(tasks.exclusion(secret(body)), null);
                case "/wearn/task/clientNotice":
                    return json(tasks.notice(secret(body)), null);
                case "/log/reportForWZ":
                    return reportLog(exchange, body);
                case "/log/h5ReportForWZ":
                    return reportH5Log(body);
                default:
                    break;
            }
        } else if ("GET".equals(method)) {
            if (path.equals("/h5/index.html") || path.equals("/h5/agreement.html")) {
                byte[] page = Files.readAllBytes(new File(dir, path.substring(1)).toPath());
                return new Reply(200, "text/html; charset=utf-8", page, "-");
            }
            if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                return new Reply(200, "application/vnd.android.package-archive", apk, "-");
            }
        }
        return new Reply(404, "text/plain; charset=utf-8",
                "not found".getBytes(StandardCharsets.UTF_8), "-");
    }

    /** The pages this server serves; the did rides along on the index URL. */
    private Reply indexUrl(Map<String, Object> request) throws IOException {
        String did = String.valueOf(request.getOrDefault("did", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("indexUrl", baseUrl + "/h5/index.html?did=" + URLEncoder.encode(did, "UTF-8"));
        data.put("agreementUrl", baseUrl + "/h5/agreement.html");
        return json(0, "ok", data);
    }

    private Reply updateInfo() {
        int code = newestVersionCode;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("updateVersion", String.valueOf(code));
        data.put("updateUrl", baseUrl + "/apk/wz-" + code + ".apk");
        data.put("updatedesc", updateDesc);
        return json(0, "ok", data);
    }

    private Reply ipAndTime(HttpExchange exchange) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        data.put("loadTime", System.currentTimeMillis());
        return json(0, "ok", data);
    }

    private Reply reportLog(HttpExchange exchange, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        List<Log> logs = LogIntake.parse(contentType, body);
        if (logs.isEmpty()) {
            return json(1, "no log in the request", null);
        }
        logMessages.addAll(logs);
        return json(0, logs.size() + " logs", null);
    }

    private Reply reportH5Log(byte[] body) {
        Map<String, Object> report = jsonMap(body);
        if (report == null || report.isEmpty()) {
            return json(1, "empty report", null);
        }
        h5Logs.add(report);
        return json(0, "ok", null);
    }

    private Map<String, Object> jsonMap(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), OBJECT_MAP);
    }

    /** The JSON map hidden in secretBody: Base64 of its UTF-8 bytes. */
    private Map<String, String> secret(byte[] body) {
        Map<String, String> outer = gson.fromJson(new String(body, StandardCharsets.UTF_8), STRING_MAP);
        byte[] inner = Base64.getDecoder().decode(outer.get("secretBody"));
        return gson.fromJson(new String(inner, StandardCharsets.UTF_8), STRING_MAP);
    }

    private Reply json(TaskBook.Verdict verdict, Object data) {
        return json(verdict.code, verdict.message, data);
    }

    private Reply json(int errorCode, String message, Object data) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("errorCode", errorCode);
        resp.put("message", message);
        resp.put("data", data);
        byte[] bytes = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/json; charset=utf-8", bytes, String.valueOf(errorCode));
    }

    /** A small valid zip with one entry, served for every /apk/*.apk. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("stub.txt"));
            zip.write("Stands in for an APK of the app's server.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Status, content type and body of an answer; code is the errorCode, "-" for non-JSON. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String code;

        Reply(int status, String type, byte[] body, String code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = code;
        }
    }
}
