/*
 * Replacement for the app's backend (the endpoints of model/api/MyServer.java), which cannot be had.
 * A small HTTP server on the JDK's com.sun.net.httpserver with Gson, keeping all data in memory.
 * It routes on the last segment of the request path, so "http://any.host/user/login" reached through
 * the JVM's http.proxyHost/http.proxyPort and "http://127.0.0.1:port/user/login" called directly are
 * the same endpoint. Answers are {"code":0,"msg":..,"result":..}; errors are code 1 with a message.
 * This file: plumbing, account, messages, feedback, holidays, goods and orders (payments never
 * complete: orders stay unpaid and no path grants VIP). Todos, Checkins and Soups hold the other areas.
 * Fixed catalogue data: catalogue.json beside this file (classpath /server/catalogue.json); the app's
 * web pages: xieyi/<name>.html beside it, served at /xieyi/<name>.html.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** One endpoint: gets the parsed request, returns the object sent back as JSON. */
    interface Api {
        /**
         * Runs while holding lock; the returned object is serialized with gson as the whole
         * response body, so endpoints build the code/msg envelope themselves, usually through ok
         * or m.
         */
        Object call(Req r);
    }

    /** Thrown by endpoints for a refused request; answered as {"code":1,"status":1,"msg":...}. */
    static final class Fail extends RuntimeException {
        /**
         * The message becomes the msg field; handle adds an empty result list only for the
         * endpoint names it checks.
         */
        Fail(String msg) {
            super(msg);
        }
    }

    /**
     * A file part of a multipart request: name is the client's file name, and type is the part's
     * Content-Type, or application/octet-stream when it has none. After upload the same object is
     * stored in files and later sent back byte for byte.
     */
    static final class Upload {
        final String name, type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    static final class User {
        /**
         * id comes from nid. salt and pw stay empty until a password is set, and an empty pw is
         * what pwdlogin, setuppw and uppassword treat as "no password". mini starts as "1", which
         * combination's comment gives as minimal mode off.
         */
        String id, phone, nickname = "", uhead = "", mini = "1", salt = "", pw = "";
    }

    /** A line in a user's messages: type "0" system notice, "1" task notice, "reply" a reply to a comment. */
    static final class Note {
        /**
         * from holds the replying user's id for reply notes and null for order notices; jump goes
         * to the client unchanged; read becomes true once the note is listed.
         */
        String uid, type, title, comment, jump, ctime, from;
        boolean read;
    }

    static final class Order {
        /**
         * no is the order number shown to the client; state starts at "0" and nothing here changes
         * it; pay is "wxpay" or "alipay".
         */
        String id, uid, no, title, money, etime, state = "0", pay;
    }

    /** A parsed request: form fields (url-encoded, multipart or query), uploaded files, token header. */
    static final class Req {
        /**
         * The server whose token and user maps this request reads.
         */
        final BackendServer s;
        /**
         * Query fields are put first and body fields second, so a body field overwrites a query
         * field with the same name.
         */
        final Map<String, String> f = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        /**
         * token comes from the token header and is null when the header is absent; host is the
         * Host header, or the loopback address with the real port when that header is missing.
         */
        String host, token;

        Req(BackendServer s) {
            this.s = s;
        }

        /**
         * Missing fields read as "" and values are trimmed, so callers test isEmpty rather than
         * null; has tells a missing field from an empty one.
         */
        String s(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return f.containsKey(key);
        }

        /**
         * Maps the token to a user id and then to a User. A token whose user has been removed
         * gives null because the id no longer maps to anyone.
         */
        User userOrNull() {
            String id = token == null ? null : s.tokens.get(token);
            return id == null ? null : s.users.get(id);
        }

        /**
         * Endpoints that need a login call this first, so a missing or unknown token refuses the
         * request before any state changes.
         */
        User user() {
            User u = userOrNull();
            if (u == null) throw new Fail("请先登录");
            return u;
        }

        String base() {
            return "http://" + host;
        }
    }

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Four-digit year, then month and day of one or two digits, each separated by one or more
     * non-digits. day uses find, so text around the date is ignored.
     */
    static final Pattern DAY = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The single monitor guarding seq, every collection below and the helpers; handle takes it
     * around each route call and file lookup.
     */
    final Object lock = new Object();
    final Map<String, Api> routes = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    /**
     * Loaded while the object is constructed, so a missing catalogue.json makes the constructor,
     * and therefore start, throw.
     */
    final JsonObject catalogue = loadCatalogue();
    /**
     * The counter behind nid. It is never reset, so users, orders and upload names draw distinct
     * ids for the life of the process.
     */
    private int seq;

    final Map<String, User> users = new LinkedHashMap<>();   // id -> user
    final Map<String, String> tokens = new HashMap<>();      // token -> user id
    /**
     * checkCode removes an entry only after it accepts that code.
     */
    final Map<String, String> smsCodes = new HashMap<>();    // phone -> code sent, until used
    /**
     * Kept after the code is used, so lastCode still returns it.
     */
    final Map<String, String> lastSent = new HashMap<>();    // phone -> last code sent
    /**
     * login adds "" for a new idfa with putIfAbsent, and useridfa overwrites the value with the
     * model.
     */
    final Map<String, String> devices = new HashMap<>();     // idfa -> phone model
    final Map<String, Upload> files = new HashMap<>();       // stored uploads by file name
    final List<Note> notes = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();       // {uid, type, content}
    final List<Order> orders = new ArrayList<>();

    final Todos todos;
    final Checkins checkins;
    final Soups soups;

    private HttpServer http;
    private ExecutorService pool;

    /**
     * Registration with an existing name replaces the earlier Api. The three helpers are created
     * after these routes, with this server passed in.
     */
    BackendServer() {
        route("sendcode", this::sendcode);
        route("login", this::login);
        route("pwdlogin", this::pwdlogin);
        route("setuppw", this::setuppw);
        route("uppassword", this::uppassword);
        route("disspw", this::disspw);
        route("useridfa", this::useridfa);
        route("combination", this::combination);
        route("upload", this::upload);
        route("withdraw", this::withdraw);
        route("noticelist", this::noticelist);
        route("unmsg", this::unmsg);
        route("hfmsg", this::hfmsg);
        route("dcwms", this::dcwms);
        route("holiday", r -> ok("获取成功", catalogue.get("holidays")));
        route("goodlist", r -> ok("获取成功", catalogue.get("goods")));
        route("orderlist", this::orderlist);
        route("wxpay", this::wxpay);
        route("alipay", this::alipay);
        todos = new Todos(this);
        checkins = new Checkins(this);
        soups = new Soups(this);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        // A single context at "/" receives every path; handle does all the routing itself.
        s.http.createContext("/", s::handle);
        // A cached pool runs exchanges in parallel; lock is what serializes access to the shared
        // state.
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops without waiting for open exchanges, and shutdownNow interrupts the
        // pool's threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to phone (null if none); the server also prints it on the console. */
    public String lastCode(String phone) {
        // Takes lock because sendcode writes lastSent, a plain HashMap, on request threads.
        synchronized (lock) {
            return lastSent.get(phone);
        }
    }

    public static void main(String[] args) {
        // Defaults to port 8080; a non-numeric argument makes parseInt throw before anything
        // binds.
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend server listening on 127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- plumbing

    void route(String name, Api api) {
        routes.put(name, api);
    }

    String nid() {
        // Pre-increment, so the first id is "1". Callers hold lock, since seq itself is not
        // synchronized.
        return String.valueOf(++seq);
    }

    /**
     * Gives 2 lowercase hex characters per byte: hex(4) gives 8 characters, and hex(16) gives the
     * 32-character login token.
     */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * Keys sit at even positions and values at odd ones. LinkedHashMap keeps insertion order, so
     * JSON fields come out in the order written. An odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String msg) {
        return m("code", 0, "msg", msg);
    }

    static Map<String, Object> ok(String msg, Object result) {
        return m("code", 0, "msg", msg, "result", result);
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    /** Reads a day in any "yyyy?M?d" form (2024.05.03, 2024-5-3, 2024年05月03日); null if none. */
    static LocalDate day(String s) {
        // A null input or text without the pattern gives null. A matching but impossible day, such
        // as month 13 or the 31st of a 30-day month, makes LocalDate.of throw DateTimeException,
        // which the catch turns into null.
        Matcher mt = s == null ? null : DAY.matcher(s);
        if (mt == null || !mt.find()) return null;
        try {
            return LocalDate.of(Integer.parseInt(mt.group(1)), Integer.parseInt(mt.group(2)), Integer.parseInt(mt.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int page(Req r) {
        try {
            // A missing or non-numeric page gives 1, and 0 or a negative number is clamped to 1.
            return Math.max(1, Integer.parseInt(r.s("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        // With 25 items and size 10, page 3 gives from 20 and to min(25, 30) = 25, so 5 items.
        // Page 4 gives from min(25, 30) = 25, so an empty list. The result is a new ArrayList, not
        // a view onto all.
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    String iconUrl(Req r, int index) {
        // index is a position in the catalogue's icons array, which icon() turns back into an
        // image.
        return r.base() + "/icon/" + index + ".png";
    }

    /**
     * Shows the nickname, or the phone when the nickname is empty; an unknown or removed user
     * gives "".
     */
    String name(String uid) {
        User u = users.get(uid);
        if (u == null) return "";
        return u.nickname.isEmpty() ? u.phone : u.nickname;
    }

    String uhead(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.uhead;
    }

    /**
     * Appends with read false, so unmsg reports unread until the note is listed.
     */
    void note(String uid, String type, String title, String comment, String jump, String from) {
        Note n = new Note();
        n.uid = uid;
        n.type = type;
        n.title = title;
        n.comment = comment;
        n.jump = jump;
        n.from = from;
        n.ctime = now();
        notes.add(n);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            // The route name is the last segment: /user/login gives "login", and a trailing slash
            // gives "", which matches no route.
            String name = path.substring(path.lastIndexOf('/') + 1);
            // Parsing runs before the branch, so the body is read and a Req is built for every
            // path, including file downloads.
            Req r = parse(ex);
            Object res;
            // Icons and uploads are fetched under lock but written outside it, using the stored
            // content type.
            if (path.startsWith("/icon/") || path.startsWith("/upload/")) {
                Upload file;
                synchronized (lock) {
                    file = path.startsWith("/icon/") ? icon(name) : files.get(name);
                }
                if (file == null) {
                    status = 404;
                    res = m("code", 404, "msg", "文件不存在");
                } else {
                    send(ex, 200, file.type, file.data);
                    return;
                }
            } else if (name.equals("foldergx")) {
                synchronized (lock) {
                    out = todos.invitePage(r).getBytes(StandardCharsets.UTF_8);
                }
                send(ex, 200, "text/html; charset=utf-8", out);
                return;
            } else if (path.matches("/xieyi/\\w+\\.html") && BackendServer.class.getResource("/server" + path) != null) {
                try (InputStream in = BackendServer.class.getResourceAsStream("/server" + path)) {
                    send(ex, 200, "text/html; charset=utf-8", in.readAllBytes());
                }
                return;
            } else if (routes.containsKey(name)) {
                try {
                    synchronized (lock) {
                        // Fail is caught outside the synchronized block, so the lock is already
                        // released when the refusal is built.
                        res = routes.get(name).call(r);
                    }
                } catch (Fail e) {
                    Map<String, Object> fail = m("code", 1, "status", 1, "msg", e.getMessage());
                    // these callers read the result list without a null check
                    if (Arrays.asList("folderxq", "datelist", "hfmsg", "orderlist").contains(name)
                            || name.equals("userinfo") && (r.has("date") || r.has("finish"))) fail.put("result", List.of());
                    res = fail;
                }
            } else {
                status = 404;
                res = m("code", 404, "msg", "接口不存在: " + path);
            }
            out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any other exception, including one thrown while parsing or serializing, becomes HTTP
            // 500 with the exception's toString as msg.
            e.printStackTrace();
            status = 500;
            out = gson.toJson(m("code", 500, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // In HttpExchange, a length of -1 means no body and 0 would mean chunked, so an empty body
        // must pass -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        r.token = ex.getRequestHeaders().getFirst("token");
        String host = ex.getRequestHeaders().getFirst("Host");
        // A request without a Host header still gets usable absolute URLs, built from the loopback
        // address and the real port.
        r.host = host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        // The query is parsed before the body so that body fields win on duplicate names.
        form(ex.getRequestURI().getRawQuery(), r);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            // The boundary is the text after "boundary=" with any quotes removed.
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            // Any non-empty body that is not multipart is parsed as url-encoded, whatever its
            // Content-Type says.
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=" becomes the key with value "", so "a=1&flag" gives a="1" and
            // flag="". URLDecoder also turns + into a space.
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Requires ";" or a space before name=, so it does not match the name= inside filename=.
     */
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    private static void multipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps each character to one byte, so the delimiter can be compared with raw
        // body bytes.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip CRLF (or the closing "--")
            int next = indexOf(body, delim, start);
            // head marks the blank line ending this part's headers; if it lies beyond the next
            // delimiter, the part has no header block and parsing stops.
            int head = indexOf(body, blank, start);
            // The closing "--boundary--" has no delimiter after it, so next < 0 ends the loop
            // there.
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            // The data runs from after the blank line up to, but not including, the CRLF before
            // the next delimiter.
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers), type = PART_TYPE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    // File parts are keyed by field name, so two parts with the same field name
                    // keep the last one.
                    r.files.put(name.group(1), new Upload(file.group(1), type.find() ? type.group(1) : "application/octet-stream", data));
                } else {
                    r.f.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /**
     * A plain byte-by-byte search; it gives -1 when b is not found or is longer than the rest of
     * a.
     */
    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject loadCatalogue() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/catalogue.json")) {
            // Tries the classpath first, then a path relative to the working directory.
            Reader rd = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                    : Files.newBufferedReader(new File("stubs/server/catalogue.json").toPath(), StandardCharsets.UTF_8);
            try (Reader reader = rd) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not found (classpath /server/catalogue.json or stubs/server/)", e);
        }
    }

    /** The catalogue's icon colours, served as 48x48 single-colour PNG images. */
    private Upload icon(String fileName) {
        int index;
        try {
            // "3.png" gives index 3; a name that is not a number gives null, which handle answers
            // with 404.
            index = Integer.parseInt(fileName.replace(".png", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        if (index < 0 || index >= catalogue.getAsJsonArray("icons").size()) return null;
        // The catalogue entry is a hex RGB string parsed base 16 into one int holding red, green
        // and blue.
        int rgb = Integer.parseInt(catalogue.getAsJsonArray("icons").get(index).getAsString(), 16);
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            // Each PNG scanline starts with filter byte 0 (none) and then holds 48 RGB triples, so
            // the raw data is 48 × (1 + 144) = 6960 bytes.
            raw.write(0);
            for (int x = 0; x < size; x++) {
                // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the three shifts
                // write red, green and blue.
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        // The default Deflater writes the zlib-wrapped stream that IDAT requires. The input is
        // only 6960 bytes, so one deflate call into the 8192-byte buffer holds all of the output.
        int len = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height, then bit depth 8, colour type 2 (truecolour RGB), and compression,
        // filter and interlace methods all 0.
        pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        pngChunk(png, "IDAT", Arrays.copyOf(buf, len));
        pngChunk(png, "IEND", new byte[0]);
        return new Upload(fileName, "image/png", png.toByteArray());
    }

    /**
     * Each chunk is written as a 4-byte length, the type, the data, and then a CRC-32 computed
     * over the type and data only.
     */
    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- account

    User byPhone(String phone) {
        // A linear scan that returns the first user with that phone.
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /**
     * Hashes salt plus password with SHA-256 and gives 64 lowercase hex characters.
     */
    private String hash(String salt, String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPassword(User u, String pw) {
        // The length is checked on the trimmed value from Req.s and counts UTF-16 chars.
        if (pw.length() < 6 || pw.length() > 20) throw new Fail("密码长度为6~20个字符");
        // A fresh salt is drawn each time, so setting the same password twice stores different
        // hashes.
        u.salt = hex(8);
        u.pw = hash(u.salt, pw);
    }

    private void checkCode(String phone, String code) {
        // An empty code is always refused. A correct code is single-use because it is removed,
        // while a wrong guess leaves the stored code in place.
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    /** Login result: the stored password is only returned as its hash (empty while none is set). */
    private Object loggedIn(User u, String msg) {
        // Each login issues a new token; earlier tokens for the same user stay valid until
        // withdraw.
        String token = hex(16);
        tokens.put(token, u.id);
        return ok(msg, m("id", u.id, "token", token, "phone", u.phone, "nickname", u.nickname,
                "uhead", u.uhead, "mini", u.mini, "password", u.pw));
    }

    Map<String, Object> userInfo(User u) {
        // uvip is fixed at "0" and totime is empty, since no path grants VIP.
        return m("id", u.id, "phone", u.phone, "nickname", u.nickname, "uhead", u.uhead,
                "mini", u.mini, "uvip", "0", "totime", "");
    }

    private Object sendcode(Req r) {
        String phone = r.s("phone");
        // Requires 11 digits starting with 1.
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        // %06d zero-pads, so 4821 becomes "004821". A new code replaces any unused earlier code
        // for that phone.
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSent.put(phone, code);
        System.out.println("[SMS] 验证码 " + code + " -> " + phone);
        return ok("验证码已发送");
    }

    private Object login(Req r) {
        String phone = r.s("phone");
        // Code login also registers: an unknown phone gets a new account with a fresh id.
        checkCode(phone, r.s("code"));
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = nid();
            u.phone = phone;
            users.put(u.id, u);
            todos.newUser(u, r);
        }
        if (!r.s("idfa").isEmpty()) devices.putIfAbsent(r.s("idfa"), "");
        return loggedIn(u, "登录成功");
    }

    private Object pwdlogin(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null) throw new Fail("该手机号未注册，请使用验证码登录");
        if (u.pw.isEmpty()) throw new Fail("该账号未设置密码，请使用验证码登录");
        // The submitted password is trimmed before hashing, matching setPassword, which also
        // receives a trimmed value.
        if (!hash(u.salt, r.s("password")).equals(u.pw)) throw new Fail("密码错误");
        return loggedIn(u, "登录成功");
    }

    private Object setuppw(Req r) {
        User u = r.user();
        // Works only once; after that, uppassword is the way to change the password.
        if (!u.pw.isEmpty()) throw new Fail("已设置过密码，请使用修改密码");
        setPassword(u, r.s("newpassword"));
        return ok("设置密码成功");
    }

    private Object uppassword(Req r) {
        User u = r.user();
        // Without a password, uppassword always refuses, so setuppw has to come first.
        if (u.pw.isEmpty() || !hash(u.salt, r.s("oldpassword")).equals(u.pw)) throw new Fail("原密码错误");
        setPassword(u, r.s("newpassword"));
        return ok("修改密码成功");
    }

    private Object disspw(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null) throw new Fail("该手机号未注册");
        // Resets the password without a login, given a valid SMS code for that phone.
        checkCode(u.phone, r.s("code"));
        setPassword(u, r.s("newpassword"));
        return ok("重置密码成功");
    }

    private Object useridfa(Req r) {
        if (r.s("idfa").isEmpty()) throw new Fail("缺少设备标识");
        devices.put(r.s("idfa"), r.s("phonemodel"));
        return ok("ok", m("idfa", r.s("idfa"), "phonemodel", r.s("phonemodel")));
    }

    /** Nickname, avatar url (uhead) and minimal mode (mini "0" on, "1" off); answers status 0. */
    private Object combination(Req r) {
        User u = r.user();
        if (r.has("nickname")) {
            String n = r.s("nickname");
            // A nickname field that is present but empty is refused; when present, it must be 1 to
            // 20 characters.
            if (n.isEmpty() || n.length() > 20) throw new Fail("昵称长度为1~20个字符");
            u.nickname = n;
        }
        if (r.has("mini")) {
            if (!r.s("mini").matches("[01]")) throw new Fail("参数错误");
            u.mini = r.s("mini");
        }
        // The avatar URL is stored as sent, with no checks.
        if (r.has("uhead")) u.uhead = r.s("uhead");
        return m("status", 0, "code", 0, "msg", "修改成功");
    }

    private Object upload(Req r) {
        Upload up = r.files.get("file");
        // Prefers the field named file; otherwise it takes whichever file part the HashMap yields
        // first.
        if (up == null && !r.files.isEmpty()) up = r.files.values().iterator().next();
        if (up == null || up.data.length == 0) throw new Fail("请选择文件");
        // "photo.JPG" gives "JPG" and "a.tar.gz" gives "gz"; non-alphanumerics are stripped, so
        // the extension cannot add separators.
        String ext = up.name.contains(".") ? up.name.substring(up.name.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "";
        // This gives names such as "7_1a2b3c4d.jpg". The nid part keeps names distinct and the
        // random hex part keeps them hard to guess.
        String fileName = nid() + "_" + hex(4) + (ext.isEmpty() ? "" : "." + ext.toLowerCase());
        files.put(fileName, up);
        return m("code", 0, "msg", "上传成功", "url", r.base() + "/upload/" + fileName);
    }

    private Object withdraw(Req r) {
        User u = r.user();
        // The helpers drop the user's data before this class clears its own lists, and the user
        // record is removed last.
        todos.removeUser(u.id);
        checkins.removeUser(u.id);
        soups.removeUser(u.id);
        // removeIf on the values view drops every token that maps to this user, so all of the
        // user's sessions end.
        tokens.values().removeIf(u.id::equals);
        notes.removeIf(n -> n.uid.equals(u.id));
        feedback.removeIf(f -> f[0].equals(u.id));
        orders.removeIf(o -> o.uid.equals(u.id));
        users.remove(u.id);
        return ok("注销成功");
    }

    // ---------------------------------------------------------------- messages, feedback, orders

    /** state "0": system notices, "1": task notices; reading them marks them read. */
    private Object noticelist(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        // Iterates backwards so the newest notes come first.
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            // A missing state is "", which matches no note type, so the list comes back empty.
            if (!n.uid.equals(u.id) || !n.type.equals(r.s("state"))) continue;
            n.read = true;
            list.add(m("title", n.title, "comment", n.comment, "ctime", n.ctime, "jump", n.jump));
        }
        return ok("获取成功", m("list", list));
    }

    private Object unmsg(Req r) {
        User u = r.user();
        // Counts unread notes of every type, including replies.
        boolean unread = notes.stream().anyMatch(n -> n.uid.equals(u.id) && !n.read);
        return ok("获取成功", m("state", unread ? 1 : 0));
    }

    /** Replies others wrote to the user's comments. */
    private Object hfmsg(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (!n.uid.equals(u.id) || !n.type.equals("reply")) continue;
            n.read = true;
            // Name and avatar are looked up at listing time, so they show the replier's current
            // profile.
            list.add(m("comm", n.comment, "ctime", n.ctime, "nickname", name(n.from), "uhead", uhead(n.from)));
        }
        return ok("获取成功", list);
    }

    /** Stores the feedback in content (when not empty) and lists the user's feedback (type "0"). */
    private Object dcwms(Req r) {
        User u = r.user();
        String content = r.s("content");
        // Feedback is always stored with type "0"; an empty content only lists the user's earlier
        // feedback.
        if (!content.isEmpty()) feedback.add(new String[]{u.id, "0", content});
        List<Object> list = new ArrayList<>();
        for (String[] f : feedback) if (f[0].equals(u.id)) list.add(m("type", f[1], "content", f[2]));
        return ok(content.isEmpty() ? "获取成功" : "感谢您的反馈", list);
    }

    private JsonObject good(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("goods")) {
            // Goods are matched on the string form of their id.
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Creates an unpaid order; nothing here ever marks it paid or grants VIP. */
    private Order order(Req r, String pay) {
        User u = r.user();
        JsonObject g = good(r.s("productid"));
        if (g == null) throw new Fail("商品不存在");
        Order o = new Order();
        o.id = nid();
        o.uid = u.id;
        // The order number is the 14-digit local timestamp followed by the order id, so order 12
        // ends in "12".
        o.no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.title = g.get("title").getAsString();
        o.money = g.get("rulprice").getAsString();
        o.etime = LocalDateTime.now().format(SECOND);
        o.pay = pay;
        orders.add(o);
        // Each new order also posts a system notice (type "0") with jump "1", which makes unmsg
        // report unread.
        note(u.id, "0", "订单待支付", "你的「" + o.title + "」订单（" + o.no + "）已创建，尚未支付", "1", null);
        return o;
    }

    private Object wxpay(Req r) {
        Order o = order(r, "wxpay");
        // appid, partnerid and sign are empty, prepayid carries the order number, and timestamp is
        // in seconds.
        return m("code", 0, "msg", "订单已创建", "appid", "", "partnerid", "", "prepayid", o.no,
                "noncestr", hex(8), "timestamp", System.currentTimeMillis() / 1000, "sign", "");
    }

    private Object alipay(Req r) {
        Order o = order(r, "alipay");
        // The fields are joined without URL encoding, so the title goes in as it is.
        return ok("订单已创建", "out_trade_no=" + o.no + "&subject=" + o.title + "&total_amount=" + o.money);
    }

    private Object orderlist(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        // Lists the user's orders newest first, with the order number as id.
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uid.equals(u.id)) list.add(m("id", o.no, "title", o.title, "etime", o.etime, "money", o.money, "state", o.state));
        }
        return ok("获取成功", list);
    }
}
