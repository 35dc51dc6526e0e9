// Stand-in for the app's backend server (the app's HTTP API, see reference/api.md): a small
// in-memory HTTP server on 127.0.0.1 with real state. Envelope {"Status","Message","Values",
// "Lastmodified"}; an unknown or expired BINGO-TOKEN answers HTTP 888; media URLs are sent in the
// app's encoding (AES/CBC/NoPadding hex under the session's unicode key, as UserManager decodes).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A business error: answered with HTTP 200 and a non-200 Status. */
    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    static class Part {
        String name, filename, type;
        byte[] data;
    }

    static class Req {
        String path;
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, List<Part>> files = new HashMap<String, List<Part>>();
        Store.Session s;
        Store.User me;
        String msg = "成功";

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return (int) Double.parseDouble(get(k));
            } catch (Exception e) {
                return def;
            }
        }

        Part file(String k) {
            List<Part> l = files.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }
    }

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom random = new SecureRandom();
    final Store db = new Store();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Set<String> open = new HashSet<String>(), pages = new HashSet<String>();
    private HttpServer server;
    private String base;

    Backend() {
        new UserApi(this).register();
        new ContentApi(this).register();
    }

    void route(String path, Route r) {
        routes.put(key(path), r);
    }

    void openRoute(String path, Route r) {
        route(path, r);
        open.add(key(path));
    }

    void pageRoute(String path, Route r) {
        route(path, r);
        pages.add(key(path));
    }

    public static Backend start() {
        try {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) {
                    b.handle(ex);
                }
            });
            b.server.start();
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort();
            return b;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- seeding (tests and runs)

    /** A complete user (isok "1"); the password is the plain text the user types. */
    public synchronized int addUser(String phone, String password, String sex, String nickname) {
        Store.User u = newUser(phone, password);
        u.f.put("Sex", sex);
        u.f.put("Nickname", nickname);
        u.f.put("Isok", "1");
        return u.id;
    }

    /** Sets one profile field by its UserInfo2 key (e.g. "Isvip", "Goddess", "City"), or "Money"/"Point"/"Income". */
    public synchronized void setUser(int uid, String field, String value) {
        Store.User u = db.users.get(uid);
        if ("Money".equals(field)) u.coins = Integer.parseInt(value);
        else if ("Point".equals(field)) u.points = Double.parseDouble(value);
        else if ("Income".equals(field)) u.income = Double.parseDouble(value);
        else u.f.put(field, value);
    }

    /** One profile field by its UserInfo2 key, e.g. "Isvip". */
    public synchronized String userField(int uid, String field) {
        return db.users.get(uid).get(field);
    }

    public synchronized int coins(int uid) {
        return db.users.get(uid).coins;
    }

    /** The user id of the account phone, or 0. */
    public synchronized int userOf(String phone) {
        Store.User u = db.byPhone(phone);
        return u == null ? 0 : u.id;
    }

    /** The user id of a session token the server knows, or 0 when it knows it not (expired). */
    public synchronized int sessionUser(String token) {
        Store.Session s = db.sessions.get(token);
        return s == null ? 0 : s.uid;
    }

    public synchronized double points(int uid) {
        return db.users.get(uid).points;
    }

    public synchronized boolean follows(int uid, int target) {
        return db.follows(uid, target);
    }

    /** A file the server stores (e.g. an uploaded picture), by its path. */
    public synchronized byte[] file(String path) {
        Store.Blob f = db.files.get(path);
        return f == null ? null : f.data;
    }

    public synchronized String lastSmsCode(String phone) {
        return db.sms.get(phone);
    }

    public synchronized void setShield(String shield) {
        db.shield = shield;
    }

    public synchronized void setUpgrade(String update, String version, String message, String url) {
        db.upgrade = new String[]{update, version, message, url};
    }

    /** A file the server serves (e.g. an update package); returns its address. */
    public synchronized String addFile(String name, byte[] data) {
        return baseUrl() + db.putFile(name, null, data);
    }

    /** The activity pop-up of the login answer; a null title removes it. */
    public synchronized void setWindown(String title, String button, String target, String explain, int times) {
        db.windown = title == null ? null : new String[]{title, button, target, explain, String.valueOf(times)};
    }

    /** The notice of the login answer (button and target may be empty); a null title removes it. */
    public synchronized void setNotice(String title, String message, String button, String target) {
        db.notice = title == null ? null : new String[]{title, message, button, target};
    }

    /** What the server logged under what (hellos, reports, wishes, ...), oldest first. */
    public synchronized List<Map<String, String>> logged(String what) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : db.log) if (what.equals(m.get("what"))) l.add(new LinkedHashMap<String, String>(m));
        return l;
    }

    public synchronized void follow(int uid, int target) {
        db.following(uid).add(target);
    }

    /** uid blacklists target (as /users/black/set/ does). */
    public synchronized void block(int uid, int target) {
        Store.Black x = new Store.Black();
        x.id = db.newId();
        x.uid = uid;
        x.target = target;
        db.blacks.add(x);
    }

    /** Whether uid has target on its blacklist. */
    public synchronized boolean blocks(int uid, int target) {
        for (Store.Black x : db.blacks) if (x.uid == uid && x.target == target) return true;
        return false;
    }

    /** A gift worth value coins from uid to target, sent daysAgo days ago (the ranking boards count it). */
    public synchronized void addGift(int uid, int target, int value, int daysAgo) {
        Store.GiftMove m = new Store.GiftMove();
        m.from = uid;
        m.to = target;
        m.giftId = db.gifts.keySet().iterator().next();
        m.number = 1;
        m.value = value;
        m.scene = "1";
        m.sceneId = "";
        m.time -= daysAgo * 86400000L;
        db.giftMoves.add(m);
    }

    /** A post by uid with one picture; returns its id. */
    public synchronized int addPost(int uid, String title, String topicId) {
        Store.Post p = new Store.Post();
        p.id = db.newId();
        p.uid = uid;
        p.title = title;
        p.topicId = topicId == null ? "" : topicId;
        p.pics.add(db.putFile("post" + p.id + ".png", "image/png", Store.png(0x2196F3 + p.id)));
        db.posts.put(p.id, p);
        return p.id;
    }

    /** A video post by uid (an MP4 file and its thumbnail, no pictures); returns its id. */
    public synchronized int addVideoPost(int uid, String title) {
        int id = addPost(uid, title, "");
        Store.Post p = db.posts.get(id);
        p.pics.clear();
        p.video = db.putFile("video" + id + ".mp4", "video/mp4", "\0\0\0\u0014ftypmp42\0\0\0\0mp42".getBytes(StandardCharsets.ISO_8859_1));
        p.thumb = db.putFile("thumb" + id + ".png", "image/png", Store.png(0x607D8B));
        return id;
    }

    /** A photo of uid; price > 0 makes it a private photo. */
    public synchronized int addPhoto(int uid, int price) {
        Store.Photo ph = new Store.Photo();
        ph.id = db.newId();
        ph.uid = uid;
        ph.path = db.putFile("photo" + ph.id + ".png", "image/png", Store.png(0x9C27B0 + ph.id));
        ph.priv = price > 0;
        ph.price = price;
        db.photos.put(ph.id, ph);
        return ph.id;
    }

    public synchronized int addTopic(String title, String desc) {
        Store.Topic t = new Store.Topic();
        t.id = db.newId();
        t.title = title;
        t.desc = desc;
        t.icon = db.putFile("topic" + t.id + ".png", "image/png", Store.png(0x009688 + t.id));
        db.topics.put(t.id, t);
        return t.id;
    }

    /** from sends to number roses (10 coins each) in the profile scene; from must have the coins. */
    public synchronized void sendRoses(int from, int to, int number) {
        gift(db.users.get(from), db.users.get(to), db.gifts.values().iterator().next(), number, "1", "");
    }

    /** Ends every session of uid: its next request gets HTTP 888. */
    public synchronized void expireSessions(int uid) {
        db.sessions.values().removeIf(s -> s.uid == uid);
    }

    /** The id of a recharge product by its title (e.g. "60金币"), as products/list answers it. */
    public synchronized String productId(String title) {
        for (Store.Recharge rc : db.recharges.values()) if (rc.title.equals(title)) return String.valueOf(rc.id);
        return null;
    }

    /** The newest payment order of uid (null if none). */
    public synchronized String lastOrder(int uid) {
        String no = null;
        for (Store.Order o : db.orders.values()) if (o.uid == uid) no = o.no;
        return no;
    }

    /** Marks an order paid, as the payment provider's notice would: credits coins or the VIP grade. */
    public synchronized void completeOrder(String no) {
        Store.Order o = db.orders.get(no);
        if (o == null || o.paid) return;
        o.paid = true;
        Store.User u = db.users.get(o.uid);
        u.points -= o.points;
        if (o.points > 0) db.move(u, "point", "充值抵扣", -o.points, "");
        if ("pk".equals(o.category)) {
            Store.User to = db.user(o.touser);
            if (to == null) return;
            // amount is in coins (10 coins = 1 yuan); the payer's contribution to to's board grows by it
            Store.GiftMove k = new Store.GiftMove();
            k.from = u.id;
            k.to = to.id;
            k.value = o.amount;
            db.kicks.add(k);
            to.points += o.amount;
            to.income += o.amount / 10.0;
            db.move(to, "point", "打赏", o.amount, u.get("Nickname"));
            return;
        }
        Store.Recharge rc = db.recharges.get(parseInt(o.proid));
        if (rc != null && rc.vip > 0) {
            u.f.put("Isvip", String.valueOf(rc.vip));
        } else if (rc != null) {
            u.coins += rc.coins;
            db.move(u, "coin", "充值", rc.coins, "");
            Store.User to = "pay".equals(o.category) ? db.user(o.touser) : null;
            if (to != null) {   // a commission paid in chat: the asker earns the pack's value in points
                to.points += rc.coins;
                to.income += rc.coins / 10.0;
                db.move(to, "point", "佣金", rc.coins, u.get("Nickname"));
            }
        }
    }

    void gift(Store.User from, Store.User to, Store.Gift g, int number, String scene, String sceneId) {
        int cost = g.price * number;
        if (!db.pay(from, to, cost, "礼物" + g.title)) throw fail("金币不足，请充值");
        Store.GiftMove m = new Store.GiftMove();
        m.from = from.id;
        m.to = to.id;
        m.giftId = g.id;
        m.number = number;
        m.value = cost;
        m.scene = scene;
        m.sceneId = sceneId;
        db.giftMoves.add(m);
    }

    Store.User newUser(String phone, String password) {
        Store.User u = new Store.User();
        u.id = db.newId();
        u.phone = phone == null ? "" : phone;
        u.password = password == null ? "" : password;
        u.imToken = randomText(32);
        String[][] defaults = {{"Age", "18"}, {"Sex", "0"}, {"Nickname", ""}, {"Vostatus", "0"}, {"Vistatus", "0"},
                {"Vorates", "10"}, {"Virates", "20"}, {"Goddess", "0"}, {"Goddesstatus", "0"}, {"Isauth", "0"},
                {"Isvip", "0"}, {"Level", "1"}, {"Isbind", u.phone.isEmpty() ? "0" : "1"}, {"Isok", "0"}, {"Chat", "0"}};
        for (String[] kv : defaults) u.f.put(kv[0], kv[1]);
        db.users.put(u.id, u);
        return u;
    }

    // ---------------------------------------------------------------- HTTP

    static String key(String path) {
        String p = path.replace("%20", "").trim();
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Store.Blob f;
            synchronized (this) {
                f = db.files.get(path);
            }
            if (f != null) {
                send(ex, 200, f.type, f.data);
                return;
            }
            Req r = parse(ex);
            String k = key(path);
            Route route = routes.get(k);
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String out;
            synchronized (this) {
                if (!pages.contains(k)) {
                    if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) throw new Fail("401", "非法请求");
                    if (!open.contains(k)) {
                        r.s = db.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("BINGO-TOKEN")));
                        String uid = ex.getRequestHeaders().getFirst("BINGO-USERID");
                        if (r.s == null || uid == null || !uid.trim().equals(String.valueOf(r.s.uid))) {
                            send(ex, 888, "application/json; charset=utf-8",
                                    envelope("888", "token不存在或者失效，请重新登录", "").getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        r.me = db.users.get(r.s.uid);
                        r.me.online = System.currentTimeMillis();
                    }
                }
                Object v = route.run(r);
                if (v instanceof Page) {
                    send(ex, 200, "text/html; charset=utf-8", ((Page) v).html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = envelope("200", r.msg, v == null ? new LinkedHashMap<String, Object>() : v);
            }
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            send(ex, 200, "application/json; charset=utf-8", envelope(f.status, f.getMessage(), new LinkedHashMap<String, Object>()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Authorization is Base64 of "name$time" (logged out) or "device$phone-or-openid" (logged in). */
    private static boolean authorized(String auth) {
        if (auth == null || auth.trim().isEmpty()) return false;
        try {
            return new String(Base64.getMimeDecoder().decode(auth.trim()), StandardCharsets.UTF_8).contains("$");
        } catch (Exception e) {
            return false;
        }
    }

    static String envelope(String status, String msg, Object values) {
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("Status", status);
        env.put("Message", msg);
        env.put("Values", values);
        env.put("Lastmodified", String.valueOf(System.currentTimeMillis()));
        return gson.toJson(env);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    /** Merges the query string and a JSON, form or multipart body into one parameter map. */
    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.path = ex.getRequestURI().getRawPath();
        form(r, ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) multipart(r, body, m.group(1));
        } else if (text.startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonNull()) continue;
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (!text.isEmpty()) {
            form(r, text);
        }
        return r;
    }

    private static void form(Req r, String q) throws Exception {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            r.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start);
            int he = indexOf(b, crlf2, start);
            if (next < 0 || he < 0 || he > next) break;
            String headers = new String(b, start, he - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            Matcher m = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) p.name = m.group(1);
            m = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) p.filename = m.group(1);
            m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (m.find()) p.type = m.group(1).trim();
            if (p.name != null) {
                if (p.filename != null) {
                    String k = p.name.endsWith("[]") ? p.name.substring(0, p.name.length() - 2) : p.name;
                    if (!r.files.containsKey(k)) r.files.put(k, new ArrayList<Part>());
                    r.files.get(k).add(p);
                } else {
                    r.p.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An HTML answer (WebView pages). */
    static class Page {
        final String html;

        Page(String title, String body) {
            html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        }
    }

    // ---------------------------------------------------------------- crypto (utils/AesUtils)

    /** AesUtils.encryptAes + bytesToHex: zero-filled to whole blocks, AES/CBC/NoPadding, upper-case hex. */
    static String encryptHex(String data, String key, String iv) {
        try {
            byte[] d = data.getBytes(StandardCharsets.UTF_8);
            byte[] plain = new byte[(d.length + 15) / 16 * 16];
            System.arraycopy(d, 0, plain, 0, d.length);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            byte[] out = c.doFinal(plain);
            StringBuilder sb = new StringBuilder();
            for (byte x : out) sb.append(String.format("%02X", x & 255));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** AesUtils.decryptAes: hex, key = first 32 bytes, IV = first 16 bytes; NUL fill trimmed. */
    static String decryptHex(String hex, String key, String iv) {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), 0, 32, "AES"), new IvParameterSpec(iv.getBytes(), 0, 16));
            return new String(c.doFinal(in), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    static String randomText(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A new session; Token is 32 chars and the unicode is HEAD(32)$TAIL(16), as LoginPresenter needs. */
    Store.Session newSession(Store.User u) {
        Store.Session s = new Store.Session();
        s.token = randomText(32);
        s.head = randomText(32);
        s.tail = randomText(16);
        s.uid = u.id;
        db.sessions.put(s.token, s);
        return s;
    }

    static String unicodeOf(Store.Session s) {
        return encryptHex(s.head + "$" + s.tail, s.token, s.token.substring(0, 16));
    }

    // ---------------------------------------------------------------- rendering

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Adds lower-case copies of every key, for beans whose key spelling the app does not show. */
    static Map<String, Object> dual(Map<String, Object> in) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(in);
        for (Map.Entry<String, Object> e : in.entrySet()) {
            String lk = e.getKey().toLowerCase();
            if (!out.containsKey(lk)) out.put(lk, e.getValue());
        }
        return out;
    }

    /** A media URL as the app decodes it (UserManager.encryptByUnicode) under the caller's session. */
    String media(Req r, String rel) {
        if (rel == null || rel.isEmpty()) return "";
        String url = rel.startsWith("/") ? base + rel : rel;
        return r.s == null ? url : encryptHex(url, r.s.head, r.s.tail);
    }

    static String s(Object o) {
        return String.valueOf(o);
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static long startOf(String period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("day".equals(period)) return c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if ("month".equals(period)) return c.getTimeInMillis();
        return 0;
    }

    String dispaly(Store.User u) {   // the show picture: newest public photo, else the avatar
        String d = u.get("Icon");
        for (Store.Photo p : db.photos.values()) if (p.uid == u.id && !p.priv) d = p.path;
        return d;
    }

    String distance(Req r, Store.User u, String from) {
        if (r.me == u) return "";
        double[] a = latLng(from.isEmpty() && r.me != null ? r.me.lnglat : from), b = latLng(u.lnglat);
        if (a == null || b == null) return "";
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return String.format("%.1fkm", 12742 * Math.asin(Math.sqrt(h)));
    }

    static double[] latLng(String v) {   // "lat$lng" (the app also sends lng$lat: the value within +-90 is the latitude)
        try {
            String[] p = v.split("\\$");
            double x = Double.parseDouble(p[0]), y = Double.parseDouble(p[1]);
            return Math.abs(x) <= 90 && Math.abs(y) > 90 ? new double[]{x, y} : Math.abs(y) <= 90 && Math.abs(x) > 90 ? new double[]{y, x} : new double[]{x, y};
        } catch (Exception e) {
            return null;
        }
    }

    /** Every user field a list bean may read (each bean keeps the keys it declares). */
    Map<String, Object> card(Req r, Store.User u) {
        boolean online = System.currentTimeMillis() - u.online < 10 * 60 * 1000;
        return m("Userid", s(u.id), "Nickname", u.get("Nickname"), "Icon", media(r, u.get("Icon")),
                "Dispaly", media(r, dispaly(u)), "Show", media(r, dispaly(u)), "Age", u.get("Age"), "Sex", u.get("Sex"),
                "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"), "Level", u.get("Level"), "Txtsign", u.get("Txtsign"),
                "Voicesign", media(r, u.get("Voicesign")), "Goddess", u.get("Goddess"),
                "Isfollow", r.me != null && db.follows(r.me.id, u.id) ? "1" : "0",
                "attention", r.me != null && db.follows(r.me.id, u.id) ? "true" : "false",
                "Vorates", u.get("Vorates"), "Vostatus", u.get("Vostatus"), "Virates", u.get("Virates"), "Vistatus", u.get("Vistatus"),
                "Ability", u.get("Goddesability"), "Distance", distance(r, u, ""), "Online", online ? "0" : "1",
                "Ontime", time(u.online), "Chat", u.get("Chat"), "Accid", "bingo" + u.id);
    }

    /** UserInfo2 (login, profile, recommend). */
    Map<String, Object> full(Req r, Store.User u) {
        boolean self = r.me != null && r.me.id == u.id;
        int charm = db.received(u.id, 0);
        int posts = 0, praise = 0;
        for (Store.Post p : db.posts.values()) if (p.uid == u.id) posts++;
        int secret = 0;   // the price of u's private photos (all share one)
        for (Store.Photo p : db.photos.values()) if (p.uid == u.id && p.priv) secret = p.price;
        Map<Integer, Integer> pr = db.praises.get(u.id);
        if (pr != null) for (int n : pr.values()) praise += n;
        Map<String, Object> m = card(r, u);
        m.putAll(m("City", u.get("City"), "Height", u.get("Height"), "Birthday", u.get("Birthday"), "Job", u.get("Job"),
                "Rate", s(praise), "Talent", s(posts), "Charm", s(charm), "Money", self ? s(u.coins) : "0",
                "Follow", s(db.following(u.id).size()), "Fans", s(db.fans(u.id)), "Goddessval", s(charm),
                "Goddesstatus", u.get("Goddesstatus"), "Goddesability", u.get("Goddesability"), "Isbind", u.get("Isbind"),
                "Isok", u.get("Isok"), "Location", u.get("Location"), "Secretphoto", s(secret)));
        return dual(m);
    }

    Map<String, Object> system() {
        return m("walltime", "0", "shaield", db.shield, "chattips", "请文明聊天，谨防诈骗", "shield", db.shield, "chattime", "0",
                "goddesspower", "女神可设置语音、视频通话的资费并获得收益", "goddessown", "需完成个人资料、真人认证并上传照片",
                "putgift", "1", "quietly", dual(m("News", s(db.quietNews), "Photo", s(db.quietPhoto))),
                "footval", new String[]{"10", "50"}, "keywords", new String[0]);
    }

    /** LoginInfo2 for login, register and the profile fetch. */
    Map<String, Object> loginInfo(Req r, Store.User u) {
        Map<String, Object> m = profile(r, u);
        m.put("Token", r.s.token);
        m.put("Unicode", unicodeOf(r.s));
        m.put("Accid", "bingo" + u.id);
        m.put("ImToken", u.imToken);
        if (db.windown != null) {
            String[] w = db.windown;
            m.put("Windown", m("Title", w[0], "Button", w[1], "Target", w[2], "Explain", w[3], "Time", w[4]));
        }
        if (db.notice != null) {
            String[] n = db.notice;
            m.put("Notice", m("Title", n[0], "Messgae", n[1], "Button", n[2], "Target", n[3]));
        }
        return m;
    }

    Map<String, Object> profile(Req r, Store.User u) {
        final Map<Integer, Integer> sum = new HashMap<Integer, Integer>();
        Map<Integer, int[]> got = new LinkedHashMap<Integer, int[]>();
        for (Store.GiftMove g : db.giftMoves) {
            if (g.to != u.id) continue;
            sum.put(g.from, (sum.containsKey(g.from) ? sum.get(g.from) : 0) + g.value);
            if (!got.containsKey(g.giftId)) got.put(g.giftId, new int[1]);
            got.get(g.giftId)[0] += g.number;
        }
        for (Store.GiftMove g : db.kicks) if (g.to == u.id) sum.put(g.from, (sum.containsKey(g.from) ? sum.get(g.from) : 0) + g.value);
        List<Integer> fans = new ArrayList<Integer>(sum.keySet());
        Collections.sort(fans, (x, y) -> sum.get(y) - sum.get(x));
        List<Object> devote = new ArrayList<Object>(), gifts = new ArrayList<Object>();
        for (int i = 0; i < fans.size() && i < 3; i++) {
            Map<String, Object> c = card(r, db.users.get(fans.get(i)));
            c.put("Sort", s(i + 1));
            c.put("Index", s(sum.get(fans.get(i))));
            devote.add(c);
        }
        for (Map.Entry<Integer, int[]> e : got.entrySet()) {
            Store.Gift g = db.gifts.get(e.getKey());
            gifts.add(m("Pic", media(r, g.pic), "Title", g.title, "Amount", s(e.getValue()[0])));
        }
        List<String> comments = new ArrayList<String>();
        final Map<Integer, Integer> pr = db.praises.containsKey(u.id) ? db.praises.get(u.id) : new HashMap<Integer, Integer>();
        List<Integer> ids = new ArrayList<Integer>(pr.keySet());
        Collections.sort(ids, (x, y) -> pr.get(y) - pr.get(x));
        for (int id : ids) comments.add(db.labels.get(id - 1));
        return m("Userid", s(u.id), "Userinfo", full(r, u), "Devoteinfo", devote, "Giftinfo", gifts,
                "Commentinfo", comments, "System", system());
    }

    /** ListPage: offset is a 0-based page index (itemOffset: an item offset); a limit of 0 or less takes defLimit. */
    static Map<String, Object> page(Req r, List<?> all, int defLimit, boolean itemOffset) {
        int limit = r.num("limit", defLimit) > 0 ? r.num("limit", defLimit) : defLimit, offset = Math.max(0, r.num("offset", 0));
        int from = itemOffset ? offset : offset * limit;
        List<?> part = from >= all.size() ? new ArrayList<Object>() : all.subList(from, Math.min(all.size(), from + limit));
        return m("Total", s(all.size()), "Offset", s(offset), "Count", s(part.size()),
                "Lastmodified", s(System.currentTimeMillis()), "List", new ArrayList<Object>(part));
    }

    List<Object> events(Req r) {
        List<Object> l = new ArrayList<Object>();
        for (String[] b : db.banners) l.add(dual(m("Url", media(r, b[0]), "Target", b[1])));
        return l;
    }

    static Map<String, Object> viewurl() {   // the banner web page; status "1" = none
        return m("height", "0", "status", "1", "title", "", "url", "");
    }
}
