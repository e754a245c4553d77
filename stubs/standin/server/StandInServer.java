/*
 * Stand-in for the app's HTTP server, which can't be had: a small server on this machine
 * (the JDK's HttpServer on 127.0.0.1) that answers every path the app calls, GET or POST
 * (form or multipart), in the app's envelope {"code":0,"msg":"","data":...} or
 * {"code":1,"msg":"<message>","data":null}. What it answers comes from server-data.json beside
 * it and from what the app changed while it runs (AppPaths). It also serves the placeholder
 * images (/img/NAME.png, one solid colour each), the APK (/apk/NAME.apk), video (/video/NAME.mp4),
 * uploads (/upload/NAME) and plain HTML pages (/page/NAME) that its answers point to.
 * Outside payments answer an order to pay, and pay/queryOrder answers unpaid.
 *
 * Start by hand: java -cp <classes>:<gson jar> standin.server.StandInServer [port]
 * The app reaches it through the system property app.host.url = baseUrl().
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    /** The answer of one path: the data of the envelope, or an exception whose message is sent. */
    public interface Answer {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** A refusal with a message for the user, answered as code 1. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static final Map<String, String> PAGES = Map.of("privacy", "用户服务协议与隐私保护协议", "referer", "游戏盒子",
            "pay", "订单待支付", "h5game", "H5游戏", "invite", "邀请好友", "notice", "平台公告", "wechat", "微信授权");

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Answer> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final AppPaths app;
    private final boolean verbose = System.getProperty("standin.verbose") != null;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text;
        try (InputStream in = StandInServer.class.getResourceAsStream("server-data.json")) {
            text = new String(in.readAllBytes(), UTF_8).replace("{base}", baseUrl);
        }
        app = new AppPaths(baseUrl, GSON.fromJson(text, AppPaths.Data.class));
        app.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free one). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Replaces or adds the answer of one path, e.g. "pay/queryOrder". */
    public void route(String path, Answer answer) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, answer);
    }

    /** The answer of one path as it stands, so that a replacement can hand on to it. */
    public Answer answer(String path) {
        return routes.get(path.startsWith("/") ? path.substring(1) : path);
    }

    /** The last SMS code "sent" to phone, or null. */
    public String smsCode(String phone) {
        synchronized (app) {
            return app.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 4567);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else if (body.length > 0) {
                readForm(new String(body, UTF_8), params);
            }
            String name = path.substring(path.indexOf('/') + 1);
            byte[] file = null;
            String fileType = null;
            if (path.startsWith("img/")) {
                file = png(name);
                fileType = "image/png";
            } else if (path.startsWith("apk/")) {
                file = new byte[4096];
                Arrays.fill(file, (byte) name.hashCode());
                fileType = "application/vnd.android.package-archive";
            } else if (path.startsWith("video/")) {
                file = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
                fileType = "video/mp4";
            } else if (path.startsWith("upload/")) {
                synchronized (app) {
                    file = uploads.get(name);
                }
                fileType = file != null && file.length > 0 && file[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (path.startsWith("page/")) {
                String title = PAGES.getOrDefault(name, name);
                StringBuilder text = new StringBuilder();
                params.forEach((key, value) -> text.append("<p>").append(key).append(": ").append(value).append("</p>"));
                file = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                        + "</h3>" + text + "</body></html>").getBytes(UTF_8);
                fileType = "text/html;charset=utf-8";
            }
            if (file != null || fileType != null) {
                if (verbose) System.err.println("[stand-in] " + exchange.getRequestMethod() + " /" + path);
                send(exchange, file == null ? 404 : 200, fileType, file == null ? new byte[0] : file);
                return;
            }
            JsonObject reply = answer(path, params);
            if (verbose) {
                System.err.println("[stand-in] " + exchange.getRequestMethod() + " /" + path + " " + params.keySet()
                        + " -> " + reply.get("code") + " " + reply.get("msg"));
            }
            send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        Answer answer = routes.get(path);
        try {
            if (answer == null) throw new Refused("unknown path");
            Object data;
            synchronized (app) {
                data = answer.answer(params);
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Exception e) {
            if (e instanceof RuntimeException && !(e instanceof Refused)) e.printStackTrace();
            reply.addProperty("code", 1);
            reply.addProperty("msg", e.getMessage() != null ? e.getMessage() : e.toString());
            reply.add("data", null);
        }
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", "" + bytes.length);
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void readForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /**
     * Reads multipart/form-data parts: a text part becomes a param, a file part is kept among the
     * uploads under a new name, which becomes the param's value.
     */
    private void readMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            String headers = new String(body, start, headersEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                String stored = (uploads.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (app) {
                    uploads.put(stored, content);
                }
                params.put(name, stored);
            } else if (name != null) {
                params.put(name, new String(content, UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A PNG of one solid colour derived from name; its size follows the name's prefix. */
    private byte[] png(String name) throws IOException {
        synchronized (images) {
            byte[] cached = images.get(name);
            if (cached != null) return cached;
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            int width = 128, height = 128;
            if (name.startsWith("banner")) { width = 690; height = 300; }
            else if (name.startsWith("splash")) { width = 360; height = 640; }
            else if (name.startsWith("land") || name.startsWith("new") || name.startsWith("act")
                    || name.startsWith("first") || name.startsWith("vip") || name.startsWith("tip")) { width = 480; height = 270; }
            else if (name.startsWith("port")) { width = 270; height = 480; }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(name, out.toByteArray());
            return out.toByteArray();
        }
    }
}
