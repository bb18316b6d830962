package com.belsarel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the API behind BaseData.URL_REQUEST), for runs and tests on this
 * machine. Point the app at it with the system property app.server.url=http://127.0.0.1:PORT.
 * POST paths answer the envelope {"code":0,"message":"ok","data":...}; code 1 is a refusal,
 * 401 a call that needs a session (param pp_token). GET /file/... serves stored files, GET /img/...
 * a placeholder image for each catalogue picture, GET /@m/...
 * a plain web page that reads hhx_sid. Data lives in memory, seeded from server_seed.json.
 * Start: java com.belsarel.server.AppServer [port] (or -Dport=...; default 8088).
 */
public class AppServer {

    public static final int DEFAULT_PORT = 8088;

    interface Api {
        Object handle(Request request);
    }

    /** A refusal answered in the envelope. */
    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }

        ApiException(String message) {
            this(1, message);
        }
    }

    /** One uploaded or stored file. */
    static class Upload {
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Catalog catalog;
    private final Accounts accounts;
    private final Orders orders;
    private final SidCipher sidCipher = new SidCipher();
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer server;

    public AppServer() {
        JSONObject seed;
        try (InputStream in = AppServer.class.getResourceAsStream("/server_seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("server_seed.json missing", e);
        }
        catalog = new Catalog(seed);
        accounts = new Accounts(seed, catalog);
        orders = new Orders(seed, catalog);
        accounts.route(routes);
        catalog.route(routes);
        orders.route(routes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        new AppServer().start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + port);
    }

    public AppServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The last SMS code sent to a mobile (what a tester reads from the log). */
    public String lastSmsCode(String mobile) {
        return accounts.lastSmsCode(mobile);
    }

    /** The feedback received, oldest first: user_id, content, time (what the team reads). */
    public java.util.List<JSONObject> feedback() {
        return accounts.feedback();
    }

    /** Decrypts an hhx_sid value: "pp_token@3@seconds@lat,lng,address name". */
    public String decryptSid(String sid) {
        return sidCipher.decrypt(sid);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, String> query = new HashMap<>();
                parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
                if (path.startsWith("/file/")) {
                    Upload file = accounts.file(path.substring("/file/".length()).split("/")[0]);
                    if (file == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, file.contentType, file.bytes);
                    }
                } else if (path.startsWith("/img/")) {
                    send(exchange, 200, "image/png", placeholderImage(path));
                } else if (path.startsWith("/@m/")) {
                    send(exchange, 200, "text/html; charset=utf-8", webPage(path, query.get("hhx_sid")));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = readRequest(exchange, base);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = api.handle(request);
                envelope.put("code", 0);
                envelope.put("message", "ok");
                envelope.put("data", data);
            } catch (ApiException e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
            }
            String text = JSON.toJSONString(envelope).replace("{base}", base);
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (ApiException e) { // an hhx_sid that does not decrypt
            send(exchange, 400, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The catalogue's images (/img/NAME.png): a plain 16:9 placeholder, one solid colour per name. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 32, 18);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A web page of the site: shows whose session hhx_sid carries; the chat page marks messages read. */
    private byte[] webPage(String path, String sid) {
        JSONObject user = null;
        if (sid != null) {
            String token = sidCipher.decrypt(sid).split("@", -1)[0];
            user = accounts.sessionUser(token);
            if (user != null && path.startsWith("/@m/chat")) {
                user.put("unread", 0);
            }
        }
        String who = user == null ? "guest" : user.getString("name");
        String html = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1><p>" + who
                + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private Request readRequest(HttpExchange exchange, String base) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, attr(type, "boundary"), params, files);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(params, files, base, accounts);
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // skip CRLF after the delimiter ("--" ends the body)
            int next = indexOf(body, delimiter, start);
            int contentStart = indexOf(body, headerEnd, start);
            if (next < 0 || contentStart < 0) {
                return;
            }
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                Matcher m = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(headers);
                files.put(name, new Upload(fileName, m.find() ? m.group(1).trim() : "application/octet-stream", content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
