/*
 * Routes the back end's REST paths to a shared Store, which reset() swaps for a fresh one, after
 * merging the query string with the form or multipart fields into one map; when several multipart
 * parts carry a filename, only the last one is kept as the upload. Socket.io events go through
 * onEvent, which updates the Store and relays results to the sender, to a meeting room or to every
 * socket, and logs each message in and out as JSON text. Pictures the Store does not hold are
 * drawn on first request and cached in pictures, which reset() does not clear.
 */
package com.quavovo.stubserver;

import com.corundumstudio.socketio.BroadcastOperations;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's back end, which cannot be had here: HTTP on port 8088 of linkevent.host (default 127.0.0.1)
 * with the REST paths under /link-event-service/, images and uploads under /files (IMAGE_SERVICE_URL) and the H5 pages
 * under /wechat/; socket.io (netty-socketio) on port 8089. Data lives in Store, loaded from seed.json.
 * Tests: start() (idempotent), reset() between tests, validateCode(phone), dump(collection), events(), emit(event, json).
 * Standalone: mvn -q -B test-compile exec:java -Dexec.mainClass=com.quavovo.stubserver.StubServer -Dexec.classpathScope=test
 * The public API hands out only JDK types and JSON text (tests call it from Robolectric's sandbox class loader).
 */
public class StubServer {
    static final String[] EVENTS = {"/meeting/enter", "/meeting/sync", "/meeting/sync/switch", "/meeting/agenda/switch", "/meeting/going",
            "/meeting/end", "/meeting/checkin", "/meeting/lottery", "/meeting/agenda/list", "/meeting/list", "/meeting/recommend/list",
            "/meeting/get", "/meeting/user/list"};
    static final Pattern QR = Pattern.compile("/users/(\\d+)\\.png");
    static final Pattern PICTURE = Pattern.compile("(.*/)(?:(\\d+)(_small)?)?[^/]*\\.(jpg|jpeg|png)");
    private static StubServer running;

    private final String host = System.getProperty("linkevent.host", "127.0.0.1");
    private final String imageBase = "http://" + host + ":8088/files";
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private volatile Store store = new Store(imageBase);
    private SocketIOServer io;
    private volatile boolean down;

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            System.setProperty("java.awt.headless", "true");
            StubServer s = new StubServer();
            s.picture("/slides/0/0.jpg"); // loads the image and font code now, not within the app's image timeout
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(s.host, 8088), 0);
                http.createContext("/link-event-service/", s::rest);
                http.createContext("/files/", s::files);
                http.createContext("/wechat/", s::page);
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Configuration c = new Configuration();
            c.setHostname(s.host);
            c.setPort(8089);
            c.getSocketConfig().setReuseAddress(true);
            s.io = new SocketIOServer(c);
            for (String e : EVENTS)
                s.io.addEventListener(e, Map.class, (client, data, ack) -> s.onEvent(client, e, data == null ? new JsonObject() : s.gson.toJsonTree(data).getAsJsonObject()));
            s.io.start();
            running = s;
        }
        return running;
    }

    /** A fresh store from the seed file; SMS codes, uploads and the socket.io event log are cleared. */
    public void reset() {
        store = new Store(imageBase);
        events.clear();
        down = false;
    }

    /** While down, REST calls and files fail as an unreachable back end would (the connection closes unanswered): tests of network failures. */
    public void down(boolean down) {
        this.down = down;
    }

    /** The last SMS code sent to that phone, or null. */
    public String validateCode(String phone) {
        return store.code(phone);
    }

    /** One collection of the store as JSON text (users, meetings, members, agendas, awards, lotteries, traffic, signins,
     *  notices, dict, wechat, version, suggestions, logs, lotterycache, codes), or null. */
    public String dump(String collection) {
        return store.dump(collection);
    }

    /** The socket.io events received ("in") and sent ("out", with "to": sender, all or meeting:{id}) since the last reset,
     *  as a JSON array of {dir, event, data[, to]}. */
    public String events() {
        return events.toString();
    }

    /** Handles a socket.io event as if a client had sent it (there is no sender to answer). */
    public void emit(String event, String json) {
        onEvent(null, event, JsonParser.parseString(json).getAsJsonObject());
    }

    public static void main(String[] args) {
        StubServer s = start();
        System.out.println("LinkEvent stub back end (stands in for the app's back end)");
        System.out.println("  REST      http://" + s.host + ":8088/link-event-service/");
        System.out.println("  images    " + s.imageBase);
        System.out.println("  H5 pages  http://" + s.host + ":8088/wechat/userbmy.html | hdhz.html | hdzl.html");
        System.out.println("  socket.io http://" + s.host + ":8089");
        System.out.println("  accounts  13800000001 (host), 13800000002 (guest), password 123456; SMS codes are printed below");
    }

    // ---- socket.io ----

    void onEvent(SocketIOClient client, String event, JsonObject d) {
        log("in", event, d, null);
        Store st = store;
        int mid = Store.parse(str(d, "meetingId"));
        String room = "meeting:" + mid;
        switch (event) {
            case "/meeting/enter":
                JsonObject r = st.enter(mid, Store.parse(str(d, "userId")));
                if (client != null && r.get("success").getAsBoolean()) {
                    for (String old : client.getAllRooms()) if (old.startsWith("meeting:")) client.leaveRoom(old);
                    client.joinRoom(room);
                }
                send(client, "/meeting/enter/result", r);
                break;
            case "/meeting/sync":
                broadcast(client, room, "/meeting/sync/result", st.slide(mid, Store.parse(str(d, "agendaId")),
                        Store.parse(str(d, "attachmentId")), Store.parse(str(d, "pageIndex")), false));
                break;
            case "/meeting/sync/switch":
                JsonObject slider = st.slider(mid);
                if ("true".equals(str(d, "autoSync")) && slider != null) send(client, "/meeting/sync/result", slider);
                break;
            case "/meeting/agenda/switch":
                broadcast(null, room, "/meeting/sync/result", st.slide(mid, Store.parse(str(d, "agendaId")),
                        Store.parse(str(d, "attachmentId")), 0, true));
                broadcast(null, room, "/meeting/update/refresh", meeting(mid, 0));
                break;
            case "/meeting/going":
            case "/meeting/end":
                int status = event.equals("/meeting/going") ? 2 : 3;
                st.status(mid, status);
                broadcast(null, room, event + "/result", meeting(mid, status));
                broadcast(null, room, "/meeting/refresh", meeting(mid, status));
                break;
            case "/meeting/checkin":
                broadcast(null, null, "/meeting/checkin/result", d);
                break;
            case "/meeting/lottery":
                broadcast(client, room, "/meeting/lottery", d);
                break;
        }
    }

    void send(SocketIOClient to, String event, JsonObject d) {
        log("out", event, d, "sender");
        if (to != null) to.sendEvent(event, plain(d));
    }

    /** To the room (all sockets when room is null), leaving out except. */
    void broadcast(SocketIOClient except, String room, String event, JsonObject d) {
        log("out", event, d, room == null ? "all" : room);
        BroadcastOperations ops = room == null ? io.getBroadcastOperations() : io.getRoomOperations(room);
        if (except == null) ops.sendEvent(event, plain(d));
        else ops.sendEvent(event, except, plain(d));
    }

    JsonObject meeting(int mid, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingId", mid);
        if (status > 0) o.addProperty("status", status);
        return o;
    }

    void log(String dir, String event, JsonObject d, String to) {
        JsonObject o = new JsonObject();
        o.addProperty("dir", dir);
        o.addProperty("event", event);
        o.add("data", d);
        if (to != null) o.addProperty("to", to);
        events.add(o.toString());
    }

    static String str(JsonObject d, String k) {
        JsonElement e = d.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Gson tree to maps, lists and JDK values for netty-socketio's Jackson (whole numbers stay whole). */
    static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        return p.getAsString().matches("-?\\d+") ? (Object) p.getAsLong() : (Object) p.getAsDouble();
    }

    // ---- HTTP ----

    void rest(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/link-event-service/".length());
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody()), file = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type"), fileName = null;
        if (type != null && type.startsWith("multipart/")) {
            byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            for (int at = find(body, delim, 0), next; at >= 0 && (next = find(body, delim, at + delim.length)) >= 0; at = next) {
                int start = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at) + 4;
                String head = new String(body, at, start - at, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, start, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fn.find()) {
                    file = content;
                    fileName = fn.group(1);
                } else if (name.find()) p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        } else form(new String(body, StandardCharsets.UTF_8), p);
        JsonElement r;
        try {
            r = store.rest(path, p, file, fileName);
        } catch (RuntimeException e) {
            e.printStackTrace();
            respond(ex, 500, "application/json; charset=utf-8", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        respond(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
                (r == null ? "{\"success\":false}" : r.toString()).getBytes(StandardCharsets.UTF_8));
    }

    void files(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/files".length());
        byte[] b = store.file(path);
        if (b == null) b = pictures.computeIfAbsent(path, this::picture);
        if (b == null) respond(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else respond(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/wechat/".length());
        InputStream in = name.matches("\\w+\\.(html|js)") ? StubServer.class.getResourceAsStream(name) : null;
        if (in == null) respond(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else respond(ex, 200, (name.endsWith(".js") ? "application/javascript" : "text/html") + "; charset=utf-8", read(in));
    }

    /** /users/{id}.png is a QR code of {"userId":id}; any other picture is a plain solid-colour placeholder
     *  (slide pages {i}.jpg and thumbnails {i}_small.jpg carry the page number i+1, one colour per document). */
    byte[] picture(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Matcher q = QR.matcher(path), m = PICTURE.matcher(path);
            if (q.matches()) {
                MatrixToImageWriter.writeToStream(new QRCodeWriter().encode("{\"userId\":" + q.group(1) + "}", BarcodeFormat.QR_CODE, 300, 300), "png", out);
                return out.toByteArray();
            }
            if (!m.matches()) return null;
            boolean slide = path.startsWith("/slides/"), small = m.group(3) != null;
            boolean poster = path.startsWith("/posters/"), welcome = path.startsWith("/welcome/");
            int w = slide ? (small ? 160 : 1024) : poster ? 750 : welcome ? 1080 : 240;
            int h = slide ? (small ? 120 : 768) : poster ? 420 : welcome ? 720 : 240;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor(((slide ? m.group(1) : path).hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, w, h);
            if (slide && m.group(2) != null) {
                try {
                    g.setColor(Color.WHITE);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h / 3));
                    String page = String.valueOf(Integer.parseInt(m.group(2)) + 1);
                    g.drawString(page, (w - g.getFontMetrics().stringWidth(page)) / 2, h * 2 / 3);
                } catch (Throwable noFonts) {
                    // a machine without fonts gets the plain colour
                }
            }
            g.dispose();
            ImageIO.write(img, m.group(4).equals("png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    static void respond(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
