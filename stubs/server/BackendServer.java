// Stand-in for the app's backend (not to be had): a small HTTP/1.1 server on 127.0.0.1 (plain sockets,
// one request per connection, headers spelled as clients look them up, e.g. Content-Length) that rebuilds
// none of the backend's rules. For each API request it decodes the app's envelope (timestamp, base64
// data, sign), appends "<path> <decoded params>" to requests.log in its data folder and answers with
// the file <data folder>/<api path>.json as it stands, or a failure whose msg names the path.
// v1.upload/upload (multipart) and PUT store the file in the data folder and answer its URL; GET of a
// stored file serves it, or the byte range asked for (206), as resumable downloads ask.
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The app's upload path. */
    public static final String UPLOAD_PATH = "v1.upload/upload";
    /** Folder inside the data folder where uploads are stored. */
    public static final String UPLOAD_FOLDER = "uploads";

    private final File dataFolder;
    private final AtomicInteger uploads = new AtomicInteger();
    private ServerSocket socket;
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
        backend.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        backend.executor = Executors.newCachedThreadPool();
        backend.executor.execute(backend::accept);
        return backend;
    }

    public int port() {
        return socket.getLocalPort();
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
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    /** Takes connections until stop() closes the socket; each is served on a thread of its own. */
    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                executor.execute(() -> serve(client));
            } catch (IOException | RejectedExecutionException e) {
                return;
            }
        }
    }

    /** Reads one request (head, then a body by Content-Length or chunks), answers it and closes. */
    private void serve(Socket client) {
        try (Socket connection = client; InputStream in = new BufferedInputStream(connection.getInputStream());
             OutputStream out = new BufferedOutputStream(connection.getOutputStream())) {
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? readChunks(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            handle(request[0], URI.create(request[1]), headers.get("content-type"), headers.get("range"), body, out);
        } catch (IOException | RuntimeException e) {
            // The client went away or sent no request.
        }
    }

    private void handle(String method, URI uri, String contentType, String range, byte[] body, OutputStream out) throws IOException {
        try {
            String path = uri.getPath().replaceFirst("^/+", "");
            if (path.contains("..")) {
                send(out, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("PUT".equals(method)) {
                File stored = new File(dataFolder, path);
                store(stored, body);
                log(path, "PUT " + body.length + " bytes");
                send(out, 200, "text/plain", (url() + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File stored = new File(dataFolder, path);
            if ("GET".equals(method) && !path.isEmpty() && stored.isFile()) {
                log(path, "GET");
                String type = URLConnection.guessContentTypeFromName(stored.getName());
                type = type != null ? type : "application/octet-stream";
                byte[] content = Files.readAllBytes(stored.toPath());
                Matcher bytes = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
                if (bytes.matches() && Integer.parseInt(bytes.group(1)) < content.length) {
                    // A byte range, as a resumable download asks for: that part, and where it lies in the file.
                    int from = Integer.parseInt(bytes.group(1));
                    int to = bytes.group(2).isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(bytes.group(2)), content.length - 1);
                    send(out, 206, type, Arrays.copyOfRange(content, from, to + 1), "Content-Range: bytes " + from + "-" + to + "/" + content.length);
                    return;
                }
                send(out, 200, type, content);
                return;
            }

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            Map<String, byte[]> files = new LinkedHashMap<>();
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
                    send(out, 200, "application/json; charset=utf-8", Files.readAllBytes(answerFile.toPath()));
                    return;
                }
                answer = "{\"code\":0,\"msg\":\"" + ("no answer for " + path).replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"data\":null}";
            }
            send(out, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(out, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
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

    /** One line of the request head, without its CRLF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** A chunked body: hex size lines, each chunk followed by CRLF, ended by a zero size and an empty line. */
    private static byte[] readChunks(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            body.write(in.readNBytes(size));
        }
        readLine(in);
        return body.toByteArray();
    }

    private static void send(OutputStream out, int status, String type, byte[] content, String... headers) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 206 ? " Partial Content"
                : status == 403 ? " Forbidden" : " Internal Server Error") + "\r\n");
        for (String header : headers) {
            head.append(header).append("\r\n");
        }
        head.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(content.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
    }
}
