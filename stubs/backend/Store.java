// Stand-in for the app's backend server: its in-memory state (users, sessions, posts, photos,
// gifts, coins, ...) and the fixed catalogue a server holds (gifts, products, labels, tasks).
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Keeps all server state in memory as plain maps and lists of small record classes, with nothing
 * persisted, so it all lives only as long as this object. The constructor fills a fixed catalogue
 * of gifts, shop products, recharge packs, labels, signatures, greetings, task slots and one
 * banner, whose images are single-colour 16x16 PNGs built by png and stored as blobs under
 * /files/<id>/ paths. Records and file paths all draw ids from one counter that starts above
 * 100000, so no two share an id. Coin transfers go through pay: it debits the sender, credits the
 * receiver's points and income at 10 points per yuan, and writes one ledger Move for each side.
 */
class Store {

    static class User {
        int id, coins;
        double points, income;          // points from gifts received; income = withdrawable yuan
        String phone = "", password = "", openid = "", imToken = "", lnglat = "";
        long created = System.currentTimeMillis(), online = created;
        final Map<String, String> f = new HashMap<String, String>();   // profile, UserInfo2 key names

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }
    }

    static class Session {
        String token, head, tail;
        int uid;
    }

    static class Post {
        int id, uid;
        String title = "", location = "", lnglat = "", topicId = "", video = "", thumb = "";
        final List<String> pics = new ArrayList<String>();
        final Set<Integer> likes = new LinkedHashSet<Integer>();
        long time = System.currentTimeMillis();
    }

    static class Comment {
        int id, postId, uid, toUid, root;   // root: id of the top comment a reply belongs to, 0 for a top comment
        String content;
        long time = System.currentTimeMillis();
    }

    static class Photo {
        int id, uid, price, gifts;
        String path;
        boolean priv;
        final Set<Integer> likes = new LinkedHashSet<Integer>(), unlocked = new HashSet<Integer>();
        long time = System.currentTimeMillis();
    }

    static class Gift {
        int id, price;
        String title, pic, hot, type, cats;   // cats: gift-list categories it shows in ("1" profile, "2" news)
    }

    static class GiftMove {
        int from, to, giftId, number, value;
        String scene, sceneId;
        long time = System.currentTimeMillis();
    }

    static class Move {   // one ledger line; kind "coin" or "point"
        int uid;
        String kind, title, number, named;
        long time = System.currentTimeMillis();
    }

    static class Black {
        int id, uid, target;
    }

    static class Visit {
        int visitor, visited;
        long time = System.currentTimeMillis();
    }

    static class Topic {
        int id;
        String title, icon, desc;
    }

    static class Product {   // shop item, paid with points
        int id, point, money, count;
        String name, hot, pic, exch, category;
    }

    static class Recharge {   // coin pack (category "1") or VIP grade (category "2")
        int id, coins, vip;
        String category, title, subtitle, desc, money, tags;
    }

    static class Order {
        String no, category, proid, touser;
        int uid, amount, points;   // points: spent when paid, 10 a yuan off the price
        boolean paid;
    }

    static class Blob {
        String type;
        byte[] data;
    }

    private int nextId = 100000;
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, String> sms = new HashMap<String, String>();
    final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
    final List<Black> blacks = new ArrayList<Black>();
    final List<Visit> visits = new ArrayList<Visit>();
    final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
    final List<GiftMove> giftMoves = new ArrayList<GiftMove>();
    final List<GiftMove> kicks = new ArrayList<GiftMove>();   // paid kicks (踢榜): board contributions without a gift
    final List<Move> moves = new ArrayList<Move>();
    final Map<Integer, Map<Integer, Integer>> praises = new HashMap<Integer, Map<Integer, Integer>>();
    final Set<String> praised = new HashSet<String>();          // "rater:target"
    final Map<String, String> daily = new HashMap<String, String>();   // "what:uid[:x]" -> date done
    final Map<Integer, Set<String>> claimed = new HashMap<Integer, Set<String>>();
    final Set<Integer> shared = new HashSet<Integer>(), helloSent = new HashSet<Integer>(), reviewed = new HashSet<Integer>();
    final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
    final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
    final Map<Integer, Recharge> recharges = new LinkedHashMap<Integer, Recharge>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final List<Map<String, String>> log = new ArrayList<Map<String, String>>();   // reports, wishes, hellos, ...
    final Map<String, Blob> files = new HashMap<String, Blob>();

    // catalogue
    final List<String> labels = new ArrayList<String>(), signs = new ArrayList<String>(), greets = new ArrayList<String>();
    final Map<String, String> abilities = new LinkedHashMap<String, String>();
    final List<String[]> tasks = new ArrayList<String[]>();     // icon, title, target
    final List<String[]> banners = new ArrayList<String[]>();   // image, target
    final Map<String, Integer> taskReward = new HashMap<String, Integer>();
    String shield = "0";
    String[] upgrade = {"0", "V0.0.0", "", ""};   // Update, Version, Message, Url
    String[] windown;                              // Title, Button, Target, Explain, Time
    String[] notice;                               // Title, Messgae, Button, Target
    int redEnvelope = 10, quietNews = 10, quietPhoto = 10;

    Store() {
        for (String s : new String[]{"温柔", "幽默", "大方", "可爱", "成熟", "阳光", "体贴", "有才华"}) labels.add(s);
        for (String s : new String[]{"生活不止眼前的苟且", "认真的人最有魅力", "等一个懂我的人", "今天也要开心呀"}) signs.add(s);
        for (String s : new String[]{"你好，可以认识一下吗？", "看了你的资料，很喜欢", "在吗？一起聊聊天吧"}) greets.add(s);
        String[] ab = {"唱歌", "聊天", "游戏", "情感", "外语", "才艺"};
        for (int i = 0; i < ab.length; i++) abilities.put(String.valueOf(i + 1), ab[i]);
        String[][] gl = {{"玫瑰", "10", "热门", "1,2"}, {"棒棒糖", "20", "", "1,2"}, {"香水", "66", "", "1"},
                {"钻戒", "520", "热门", "1"}, {"跑车", "1314", "豪华", "1,2"}, {"点赞", "5", "", "2"}};
        int color = 0xE91E63;
        for (String[] g : gl) {
            Gift gift = new Gift();
            gift.id = newId();
            gift.title = g[0];
            gift.price = Integer.parseInt(g[1]);
            gift.hot = g[2];
            gift.type = gift.price >= 500 ? "豪华" : "普通";
            gift.cats = g[3];
            gift.pic = putFile("gift" + gift.id + ".png", "image/png", png(color += 0x101010));
            gifts.put(gift.id, gift);
        }
        String[][] pl = {{"话费充值卡", "500", "50", "2", "6"}, {"支付宝现金", "1000", "100", "3", "6"}, {"蓝牙耳机", "3000", "299", "1", ""}};
        for (String[] p : pl) {
            Product pr = new Product();
            pr.id = newId();
            pr.name = p[0];
            pr.point = Integer.parseInt(p[1]);
            pr.money = Integer.parseInt(p[2]);
            pr.exch = p[3];
            pr.category = p[4];
            pr.hot = "热门";
            pr.count = 100;
            pr.pic = putFile("product" + pr.id + ".png", "image/png", png(0x3F51B5 + pr.id));
            products.put(pr.id, pr);
        }
        Object[][] rl = {{"1", "60金币", "6", 60, 0}, {"1", "300金币", "30", 300, 0}, {"1", "1280金币", "128", 1280, 0},
                {"2", "白银VIP", "30", 0, 1}, {"2", "黄金VIP", "98", 0, 2}, {"2", "钻石VIP", "298", 0, 3}};
        for (Object[] r : rl) {
            Recharge rc = new Recharge();
            rc.id = newId();
            rc.category = (String) r[0];
            rc.title = (String) r[1];
            rc.money = (String) r[2];
            rc.coins = (Integer) r[3];
            rc.vip = (Integer) r[4];
            rc.subtitle = rc.money + "元";
            rc.desc = rc.title;
            rc.tags = "";
            recharges.put(rc.id, rc);
        }
        String[][] tl = {{"上传照片", "bingo://ui_photo"}, {"录制语音签名", "bingo://ui_edit"}, {"红包大战", "bingo://ui_redpack"},
                {"发布心愿", "bingo://ui_wish"}, {"邀请好友", "bingo://ui_invite"}};   // the five slots of the home pages
        for (String[] t : tl) tasks.add(new String[]{putFile("task" + tasks.size() + ".png", "image/png", png(0x4CAF50)), t[0], t[1]});
        banners.add(new String[]{putFile("banner0.png", "image/png", png(0xFF9800)), "bingo://ui_pay"});
        String[] tk = {"video", "photo", "voice", "txt", "news", "gift", "follow", "message", "share"};
        for (String t : tk) taskReward.put(t, 10);
    }

    int newId() {
        return ++nextId;
    }

    User user(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    User byOpenid(String openid) {
        for (User u : users.values()) if (!openid.isEmpty() && openid.equals(u.openid)) return u;
        return null;
    }

    Set<Integer> following(int uid) {
        Set<Integer> s = follows.get(uid);
        if (s == null) follows.put(uid, s = new LinkedHashSet<Integer>());
        return s;
    }

    boolean follows(int a, int b) {
        return following(a).contains(b);
    }

    int fans(int uid) {
        int n = 0;
        for (Set<Integer> s : follows.values()) if (s.contains(uid)) n++;
        return n;
    }

    boolean blocked(int a, int b) {   // either side blacklisted the other
        for (Black x : blacks) if ((x.uid == a && x.target == b) || (x.uid == b && x.target == a)) return true;
        return false;
    }

    void move(User u, String kind, String title, int number, String named) {
        Move m = new Move();
        m.uid = u.id;
        m.kind = kind;
        m.title = title;
        m.number = String.valueOf(number);   // the app adds the "+" of a gain itself
        m.named = named;
        moves.add(m);
    }

    // Pays cost coins from a to b; b earns points and income (10 points = 1 yuan).
    boolean pay(User a, User b, int cost, String title) {
        if (cost < 0 || a.coins < cost) return false;
        a.coins -= cost;
        b.points += cost;
        b.income += cost / 10.0;
        move(a, "coin", title, -cost, b.get("Nickname"));
        move(b, "point", title, cost, a.get("Nickname"));
        return true;
    }

    int received(int uid, long since) {
        int n = 0;
        for (GiftMove g : giftMoves) if (g.to == uid && g.time >= since) n += g.value;
        return n;
    }

    int spent(int uid, long since) {
        int n = 0;
        for (GiftMove g : giftMoves) if (g.from == uid && g.time >= since) n += g.value;
        return n;
    }

    boolean doneToday(String key, String today) {
        return today.equals(daily.get(key));
    }

    String putFile(String name, String type, byte[] data) {
        Blob b = new Blob();
        b.type = type == null || type.isEmpty() ? "application/octet-stream" : type;
        b.data = data;
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + newId() + "/" + (safe.isEmpty() ? "file" : safe);
        files.put(path, b);
        return path;
    }

    void log(String what, Object... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("what", what);
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        log.add(m);
    }

    // A 16x16 PNG of one colour (media for the catalogue and what tests seed).
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write((rgb >> 16) & 255);
                    raw.write((rgb >> 8) & 255);
                    raw.write(rgb & 255);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[4096];
            int n = d.deflate(buf);
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
