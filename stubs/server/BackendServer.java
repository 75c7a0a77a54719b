// Stand-in for the app's backend (not to be had): a small JDK HTTP server on 127.0.0.1 that rebuilds
// none of the backend's rules. For each API request it decodes the app's envelope (timestamp, base64
// data, sign), appends "<path> <decoded params>" to requests.log in its data folder and answers with
// the file <data folder>/<api path>.json as it stands, or a failure whose msg names the path.
// v1.upload/upload (multipart) and PUT store the file in the data folder and answer its URL; GET of a
// stored file serves it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** The app's upload path. */
    public static final String UPLOAD_PATH = "v1.upload/upload";
    /** Folder inside the data folder where uploads are stored. */
    public static final String UPLOAD_FOLDER = "uploads";

    private final File dataFolder;
    private final AtomicInteger uploads = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the given data folder. */
    public static BackendServer start(File dataFolder) throws IOException {
        if (!dataFolder.isDirectory() && !dataFolder.mkdirs()) {
            throw new IOException("cannot create " + dataFolder);
        }
        BackendServer backend = new BackendServer(dataFolder);
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, ending in '/': what RequestServer's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public File dataFolder() {
        return dataFolder;
    }

    /** One line per request: the path, a space, the decoded parameters (JSON). */
    public File requestLog() {
        return new File(dataFolder, "requests.log");
    }

    /** Writes the answer file for an API path: <data folder>/<path>.json. */
    public void answer(String path, String json) throws IOException {
        store(new File(dataFolder, path + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The request log's lines so far. */
    public List<String> requests() throws IOException {
        File log = requestLog();
        return log.isFile() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.contains("..")) {
                send(exchange, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if ("PUT".equals(method)) {
                File stored = new File(dataFolder, path);
                store(stored, body);
                log(path, "PUT " + body.length + " bytes");
                send(exchange, 200, "text/plain", (url() + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File stored = new File(dataFolder, path);
            if ("GET".equals(method) && !path.isEmpty() && stored.isFile()) {
                log(path, "GET");
                String type = URLConnection.guessContentTypeFromName(stored.getName());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(stored.toPath()));
                return;
            }

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            Map<String, byte[]> files = new LinkedHashMap<>();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params, files);
            } else if (contentType != null && contentType.startsWith("application/json")) {
                params.put("json", new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String decoded = decodeEnvelope(params);
            String answer;
            if (UPLOAD_PATH.equals(path) && !files.isEmpty()) {
                Map.Entry<String, byte[]> file = files.entrySet().iterator().next();
                String name = uploads.incrementAndGet() + "-" + file.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                store(new File(new File(dataFolder, UPLOAD_FOLDER), name), file.getValue());
                String relative = UPLOAD_FOLDER + "/" + name;
                log(path, decoded + " file=" + relative);
                answer = "{\"code\":1,\"msg\":\"\",\"data\":{\"url\":\"" + url() + relative + "\",\"relative_url\":\"" + relative + "\"}}";
            } else {
                log(path, decoded);
                File answerFile = new File(dataFolder, path + ".json");
                if (answerFile.isFile()) {
                    send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(answerFile.toPath()));
                    return;
                }
                answer = "{\"code\":0,\"msg\":\"" + ("no answer for " + path).replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"data\":null}";
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The parameters the app put into the envelope's base64 data; without an envelope, the plain ones. */
    private static String decodeEnvelope(Map<String, String> params) {
        String data = params.get("data");
        if (data != null && params.containsKey("timestamp")) {
            try {
                return new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return data;
            }
        }
        if (params.containsKey("json")) {
            return params.get("json");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private synchronized void log(String path, String params) throws IOException {
        Files.write(requestLog().toPath(), (path + " " + params.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void store(File file, byte[] content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Files.write(file.toPath(), content);
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into params; file parts into files, by their file name. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int next = text.indexOf("\r\n" + boundary, headersStart);
            if (next < 0 || text.startsWith("--", start + boundary.length())) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (fileName != null) {
                files.put(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }
}
