/*
 * Stand-in for the app's backend (the hosts named in com.priredor.hexin.Constant), which can't be had here.
 * Run: java stubs/server/StandInServer.java PORT DATA_DIR   (PORT 0 picks a free one)
 * It listens on 127.0.0.1 only and prints "listening on PORT". For a GET or POST to a path P it answers the
 * file DATA_DIR/P.json (or DATA_DIR/P itself when that file exists, e.g. a web page; a folder P answers its
 * index.html), else
 * {"status":0,"msg":"..."}. Query, form and multipart fields are accepted; each request is printed as one
 * line "REQUEST METHOD PATH {field=value, ...}" so that a run can see what the app sent. Files are read
 * on every request, so a run may change an answer by writing its file. In a .json answer, ${base} stands
 * for the stand-in's own address (http://HOST:PORT as the request named it), for files it serves itself.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, fields);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String decoded = URLDecoder.decode(path, "UTF-8");
        synchronized (System.out) {
            System.out.println("REQUEST " + exchange.getRequestMethod() + " " + decoded + " " + fields);
            System.out.flush();
        }
        Path file = data.resolve(decoded.replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file) && Files.isRegularFile(file.resolve("index.html"))) {
            file = file.resolve("index.html"); // a folder answers its web page
        }
        Path json = Paths.get(file + ".json");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            Path variant = Paths.get(file + "@" + field.getKey() + "=" + field.getValue() + ".json");
            if (Files.isRegularFile(variant)) {
                json = variant;
                break;
            }
        }
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        if (file.startsWith(data) && Files.isRegularFile(json)) {
            answer = new String(Files.readAllBytes(json), StandardCharsets.UTF_8)
                    .replace("${base}", "http://" + exchange.getRequestHeaders().getFirst("Host"))
                    .getBytes(StandardCharsets.UTF_8);
        } else if (file.startsWith(data) && Files.isRegularFile(file)) {
            answer = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            if (name.endsWith(".html")) {
                contentType = "text/html; charset=utf-8";
            } else if (name.endsWith(".png")) {
                contentType = "image/png";
            } else if (name.endsWith(".js")) {
                contentType = "application/javascript";
            } else if (name.endsWith(".pdf")) {
                contentType = "application/pdf";
            }
        } else {
            answer = ("{\"status\":0,\"msg\":\"no answer for " + decoded + "\",\"err_msg\":\"no answer for "
                    + decoded + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = NAME.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (m.group(2) != null) {
                fields.put(m.group(1), "file:" + m.group(2) + " (" + value.length() + " bytes)");
            } else {
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
