// Stand-in for the app's backend server: news feed, photos, gifts, shop, payments and the
// WebView pages (reference/api.md sections 6.5-6.10).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.dual;
import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.s;

/**
 * Serves the news, photo, gift, shop, payment and page routes of an in-memory backend, with all
 * data held in the shared Store. register() binds each path to a lambda, and each one works the
 * same way: it reads request fields from Backend.Req, checks them, reads or changes Store
 * collections, and then either returns a map built with m and dual or throws fail with a message.
 * Counts such as likes, reviews, gifts and topic joins are not stored; they are recomputed on each
 * request by scanning posts, comments and giftMoves. Paid actions go through db.pay, and the pay
 * routes only record an order in db.orders before returning its payment fields.
 */
class ContentApi {
    private final Backend b;
    private final Store db;

    ContentApi(Backend b) {
        this.b = b;
        this.db = b.db;
    }

    private Store.Post post(String id) {
        Store.Post p = db.posts.get(Backend.parseInt(id.replace("news", "")));
        if (p == null) throw fail("动态不存在或已删除");
        return p;
    }

    private Store.Photo photo(String id) {
        Store.Photo p = db.photos.get(Backend.parseInt(id));
        if (p == null) throw fail("照片不存在");
        return p;
    }

    private List<Store.Photo> ownPhotos(Backend.Req r) {
        List<Store.Photo> l = new ArrayList<Store.Photo>();
        for (String id : r.get("picid").split(",")) {
            if (id.trim().isEmpty()) continue;
            Store.Photo p = photo(id);
            if (p.uid != r.me.id) throw fail("只能操作自己的照片");
            l.add(p);
        }
        if (l.isEmpty()) throw fail("请选择照片");
        return l;
    }

    private int comments(int postId) {
        int n = 0;
        for (Store.Comment c : db.comments.values()) if (c.postId == postId) n++;
        return n;
    }

    private int giftCount(String scene, int id) {
        int n = 0;
        for (Store.GiftMove g : db.giftMoves) if (scene.equals(g.scene) && s(id).equals(g.sceneId)) n += g.number;
        return n;
    }

    private Map<String, Object> dsinfo(Backend.Req r, Store.User u) {
        return dual(m("Userid", s(u.id), "Nickname", u.get("Nickname"), "Icon", b.media(r, u.get("Icon")), "Age", u.get("Age"),
                "Sex", u.get("Sex"), "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"), "Level", u.get("Level"), "Goddess", u.get("Goddess")));
    }

    /** DiscoverBean. */
    private Map<String, Object> news(Backend.Req r, Store.Post p) {
        List<Object> pics = new ArrayList<Object>();
        for (String pic : p.pics) pics.add(dual(m("Thumbnail", b.media(r, pic), "Original", b.media(r, pic))));
        Store.Topic t = db.topics.get(Backend.parseInt(p.topicId));
        return m("Id", s(p.id), "Title", p.title, "Location", p.location, "Likes", s(p.likes.size()), "Reviews", s(comments(p.id)),
                "Gifts", s(giftCount("2", p.id)), "Datetime", Backend.time(p.time), "Ttitle", t == null ? "" : t.title,
                "Topicid", p.topicId, "Videoinfo", p.video.isEmpty() ? null : dual(m("Thumbnail", b.media(r, p.thumb), "Original", b.media(r, p.video))),
                "Picinfo", pics, "Userinfo", dsinfo(r, db.users.get(p.uid)));
    }

    /** ManVideo list: the newest video posts. */
    static List<Object> videos(Backend b, Backend.Req r, int max) {
        List<Object> l = new ArrayList<Object>();
        List<Store.Post> ps = new ArrayList<Store.Post>(b.db.posts.values());
        Collections.reverse(ps);
        ContentApi c = new ContentApi(b);
        for (Store.Post p : ps) {
            if (p.video.isEmpty() || b.db.blocked(r.me.id, p.uid) || l.size() >= max) continue;
            l.add(m("Id", s(p.id), "Title", p.title, "Like", p.likes.contains(r.me.id) ? "1" : "0", "Likes", s(p.likes.size()),
                    "Gifts", s(c.giftCount("2", p.id)), "Userinfo", c.dsinfo(r, b.db.users.get(p.uid)),
                    "Videoinfo", dual(m("Thumbnail", b.media(r, p.thumb), "Original", b.media(r, p.video)))));
        }
        return l;
    }

    static List<Object> topics(Backend b, Backend.Req r) {
        List<Object> l = new ArrayList<Object>();
        for (Store.Topic t : b.db.topics.values()) {
            int join = 0;
            for (Store.Post p : b.db.posts.values()) if (s(t.id).equals(p.topicId)) join++;
            l.add(m("Id", s(t.id), "Title", t.title, "Icon", b.media(r, t.icon), "Dispaly", b.media(r, t.icon), "Desc", t.desc, "Join", s(join)));
        }
        return l;
    }

    private Map<String, Object> giftBean(Backend.Req r, Store.Gift g) {
        return m("Giftid", s(g.id), "Title", g.title, "Picurl", b.media(r, g.pic), "Hotlable", g.hot, "Price", s(g.price));
    }

    private String order(Backend.Req r) {
        Store.Order o = new Store.Order();
        o.no = "BG" + System.currentTimeMillis() + Backend.randomDigits(4);
        o.uid = r.me.id;
        o.category = r.get("category");
        o.proid = r.get("proid");
        if ("pk".equals(o.category)) {
            String[] p = o.proid.split("\\$");
            o.amount = Backend.parseInt(p[0]);
            o.touser = p.length > 1 ? p[1] : "";
            if (o.amount <= 0 || db.user(o.touser) == null) throw fail("订单信息错误");
        } else {
            Store.Recharge rc = db.recharges.get(Backend.parseInt(o.proid));
            if (rc == null) throw fail("商品不存在");
            o.amount = 0;
            o.touser = r.get("touserid");
            // point "1": points pay up to a fifth of the price, 10 points a whole yuan (the Ratio "10#20" of products/list)
            if ("1".equals(r.get("point"))) o.points = 10 * (int) Math.min(Double.parseDouble(rc.money) / 5, r.me.points / 10);
        }
        db.orders.put(o.no, o);
        return o.no;
    }

    void register() {
        // ---- news (6.5)
        b.route("/news/list/", r -> {
            List<Store.Post> ps = new ArrayList<Store.Post>();
            for (Store.Post p : db.posts.values()) {
                if (db.blocked(r.me.id, p.uid)) continue;
                if (!r.get("touserid").isEmpty()) {
                    if (!s(p.uid).equals(r.get("touserid"))) continue;
                } else if (!r.get("topicid").isEmpty() && !r.get("topicid").equals(p.topicId)) continue;
                ps.add(p);
            }
            Collections.reverse(ps);
            if (r.get("touserid").isEmpty() && r.get("topicid").isEmpty() && "hot".equals(r.get("order")))
                Collections.sort(ps, (x, y) -> y.likes.size() + comments(y.id) - x.likes.size() - comments(x.id));
            List<Object> l = new ArrayList<Object>();
            for (Store.Post p : ps) l.add(news(r, p));
            Map<String, Object> page = Backend.page(r, l, 20, false);
            page.put("Event", new ArrayList<Object>());
            page.put("Viewurl", Backend.viewurl());
            return page;
        });
        b.route("/news/topic/", r -> Backend.page(r, topics(b, r), 10, false));
        b.route("/news/video/", r -> Backend.page(r, videos(b, r, Integer.MAX_VALUE), 10, false));
        b.route("/news/get/info/", r -> {
            Store.Post p = post(r.get("newsid"));
            List<Object> likes = new ArrayList<Object>(), gifts = new ArrayList<Object>(), talks = new ArrayList<Object>();
            for (int id : p.likes) likes.add(b.card(r, db.users.get(id)));
            Map<Integer, List<Object>> byUser = new LinkedHashMap<Integer, List<Object>>();
            boolean gave = false, talked = false;
            for (Store.GiftMove g : db.giftMoves) {
                if (!"2".equals(g.scene) || !s(p.id).equals(g.sceneId)) continue;
                gave |= g.from == r.me.id;
                if (!byUser.containsKey(g.from)) byUser.put(g.from, new ArrayList<Object>());
                Store.Gift gift = db.gifts.get(g.giftId);
                for (int i = 0; i < g.number; i++)
                    byUser.get(g.from).add(m("Giftid", s(gift.id), "Giftname", gift.title, "Gifticon", b.media(r, gift.pic)));
            }
            for (Map.Entry<Integer, List<Object>> e : byUser.entrySet()) {
                Map<String, Object> c = b.card(r, db.users.get(e.getKey()));
                c.put("Gift", e.getValue());
                gifts.add(c);
            }
            for (Store.Comment c : db.comments.values()) {
                if (c.postId != p.id) continue;
                talked |= c.uid == r.me.id;
                if (c.root != 0) continue;
                Map<String, Object> t = b.card(r, db.users.get(c.uid));
                List<Object> sub = new ArrayList<Object>();
                for (Store.Comment x : db.comments.values()) {
                    if (x.root != c.id) continue;
                    Store.User from = db.users.get(x.uid), to = db.users.get(x.toUid);
                    sub.add(m("Did", s(x.id), "Fromid", s(from.id), "Fromicon", b.media(r, from.get("Icon")),
                            "Fromnickname", from.get("Nickname"), "Fromage", from.get("Age"), "Fromsex", from.get("Sex"),
                            "Toid", to == null ? "" : s(to.id), "Tonickname", to == null ? "" : to.get("Nickname"),
                            "Content", x.content, "Datetime", Backend.time(x.time)));
                }
                t.putAll(m("Content", c.content, "Datetime", Backend.time(c.time), "Did", s(c.id), "Subset", sub));
                talks.add(t);
            }
            return m("Isfollow", db.follows(r.me.id, p.uid) ? "1" : "0", "Islike", p.likes.contains(r.me.id) ? "1" : "0",
                    "Isgift", gave ? "1" : "0", "Isdiscuss", talked ? "1" : "0", "Likeinfo", likes, "Giftinfo", gifts, "Discussinfo", talks);
        });
        b.route("/news/discuss/info/", r -> {
            Store.Post p = post(r.get("newsid"));
            if (r.get("content").isEmpty()) throw fail("评论内容不能为空");
            Store.Comment c = new Store.Comment();
            c.id = db.newId();
            c.postId = p.id;
            c.uid = r.me.id;
            c.content = r.get("content");
            Store.User to = db.user(r.get("touserid"));
            c.toUid = to == null ? p.uid : to.id;
            if (!r.get("replyid").isEmpty()) {
                Store.Comment parent = db.comments.get(Backend.parseInt(r.get("replyid")));
                if (parent == null || parent.postId != p.id) throw fail("评论不存在");
                c.root = parent.root == 0 ? parent.id : parent.root;
            }
            db.comments.put(c.id, c);
            r.msg = "发表评论成功";
            return m("Did", s(c.id));
        });
        b.route("/news/deldiscuss/info/", r -> {
            Store.Comment c = db.comments.get(Backend.parseInt(r.get("sceneid")));
            if (c == null) throw fail("评论不存在");
            if (c.uid != r.me.id && db.posts.get(c.postId).uid != r.me.id) throw fail("无权删除该评论");
            for (Iterator<Store.Comment> it = db.comments.values().iterator(); it.hasNext(); ) {
                Store.Comment x = it.next();
                if (x.id == c.id || x.root == c.id) it.remove();
            }
            r.msg = "删除评论成功";
            return null;
        });
        b.route("/news/del/info/", r -> {
            Store.Post p = post(r.get("newsid"));
            if (p.uid != r.me.id) throw fail("只能删除自己的动态");
            db.posts.remove(p.id);
            db.comments.values().removeIf(c -> c.postId == p.id);
            r.msg = "删除动态成功";
            return null;
        });
        b.route("/news/like/info/", r -> {
            Store.Post p = post(r.get("sceneid"));
            if ("unlike".equals(r.get("mode"))) {
                if (!p.likes.remove(r.me.id)) throw fail("还未点赞");
            } else if (!p.likes.add(r.me.id)) {
                throw fail("已经赞过了");
            }
            return m("Likes", s(p.likes.size()));
        });
        b.route("/news/send/info/", r -> {
            List<Backend.Part> files = r.files.containsKey("upfile") ? r.files.get("upfile") : new ArrayList<Backend.Part>();
            if (r.get("title").isEmpty() && files.isEmpty()) throw fail("请输入内容或选择图片");
            if (!r.get("topicid").isEmpty() && !db.topics.containsKey(Backend.parseInt(r.get("topicid")))) throw fail("话题不存在");
            Store.Post p = new Store.Post();
            p.id = db.newId();
            p.uid = r.me.id;
            p.title = r.get("title");
            p.location = r.get("location");
            p.lnglat = r.get("lnglat");
            p.topicId = r.get("topicid");
            for (Backend.Part f : files) {
                String path = db.putFile(f.filename, f.type, f.data);
                String name = String.valueOf(f.filename).toLowerCase();
                if (String.valueOf(f.type).startsWith("video") || name.matches(".*\\.(mp4|3gp|mov|avi|mkv)$")) {
                    p.video = path;
                    p.thumb = db.putFile("thumb" + p.id + ".png", "image/png", Store.png(0x607D8B));
                } else {
                    p.pics.add(path);
                }
            }
            db.posts.put(p.id, p);
            r.msg = "发布成功";
            return m("Id", s(p.id));
        });

        // ---- photos (6.6)
        b.route("/photo/list/info/", r -> {
            Store.User u = r.get("userid").isEmpty() ? r.me : db.user(r.get("userid"));
            if (u == null) throw fail("用户不存在");
            List<Object> l = new ArrayList<Object>();
            for (Store.Photo p : db.photos.values()) {
                if (p.uid != u.id) continue;
                // a private paid photo's large picture: its owner's and VIPs' (the app opens it for them unpaid),
                // or a copy stored for each viewer who unlocks it
                String large = !p.priv || p.price == 0 || p.uid == r.me.id || !"0".equals(r.me.get("Isvip")) ? p.path : p.path + "." + r.me.id;
                l.add(m("Picid", s(p.id), "Small", b.media(r, p.path), "Large", b.media(r, large), "Like", s(p.likes.size()),
                        "Gift", s(p.gifts), "Private", p.priv ? "1" : "0", "Datetime", Backend.day(p.time), "Price", s(p.price)));
            }
            Collections.reverse(l);
            return m("Photolist", l);
        });
        b.route("/photo/upload/info/", r -> {
            Backend.Part f = r.file("pic");
            if (f == null) throw fail("请选择照片");
            Store.Photo p = new Store.Photo();
            p.id = db.newId();
            p.uid = r.me.id;
            p.path = db.putFile(f.filename, f.type, f.data);
            db.photos.put(p.id, p);
            r.msg = "上传成功";
            return m("Picid", s(p.id));
        });
        b.route("/photo/private/info/", r -> {
            int cost = Backend.parseInt(r.get("cost"));
            if (cost < 0) throw fail("请设置查看价格");
            for (Store.Photo p : ownPhotos(r)) {
                p.priv = true;
                p.price = cost;
            }
            r.msg = "设置私密照成功";
            return null;
        });
        b.route("/photo/unprivate/info/", r -> {
            for (Store.Photo p : ownPhotos(r)) {
                p.priv = false;
                p.price = 0;
            }
            return null;
        });
        b.route("/photo/del/info/", r -> {
            for (Store.Photo p : ownPhotos(r)) db.photos.remove(p.id);
            r.msg = "删除成功";
            return null;
        });
        Backend.Route enjoy = r -> {
            Store.Photo p = photo(r.get("picid"));
            // unlocking a private photo costs its price; otherwise cost is a tip
            int cost = p.priv && !p.unlocked.contains(r.me.id) ? p.price : Backend.parseInt(r.get("cost"));
            if (cost < 0) throw fail("金额错误");
            if (p.uid == r.me.id) throw fail("不能对自己的照片操作");
            if (!db.pay(r.me, db.users.get(p.uid), cost, "照片")) throw fail("金币不足，请充值");
            p.unlocked.add(r.me.id);
            db.files.put(p.path + "." + r.me.id, db.files.get(p.path));
            p.gifts++;
            return m("Money", s(r.me.coins));
        };
        b.route("/photo/enjoy/info/", enjoy);
        b.route("/photo/charge/info/", r -> {
            if (!r.get("picid").isEmpty()) return enjoy.run(r);
            // a private picture sent in chat (MsgViewHolderPicture): its price goes to the sender
            Store.User to = db.user(r.get("touserid"));
            int cost = Backend.parseInt(r.get("cost"));
            if (to == null || to == r.me) throw fail("用户不存在");
            if (cost < 0) throw fail("金额错误");
            if (!db.pay(r.me, to, cost, "私密照")) throw fail("金币不足，请充值");
            return m("Money", s(r.me.coins));
        });
        b.route("/photo/like/info/", r -> {
            Store.Photo p = photo(r.get("picid"));
            if ("unlike".equals(r.get("category"))) {
                if (!p.likes.remove(r.me.id)) throw fail("还未点赞");
            } else if (!p.likes.add(r.me.id)) {
                throw fail("已经赞过了");
            }
            return m("Like", s(p.likes.size()));
        });
        b.route("/photo/check/info/", r -> {
            Store.User u = r.get("userid").isEmpty() ? r.me : db.user(r.get("userid"));
            if (u == null) throw fail("用户不存在");
            int n = 0;
            for (Store.Photo p : db.photos.values()) if (p.uid == u.id) n++;
            boolean person = "1".equals(u.get("Isok")) && !u.get("Icon").isEmpty() && !u.get("Txtsign").isEmpty();
            return m("person", person ? "1" : "0", "vauthen", "1".equals(u.get("Isauth")) ? "1" : "3".equals(u.get("Isauth")) ? "2" : "0",   // 1 done, 2 failed
                    "photo", n > 0 ? "1" : "0", "ability", new LinkedHashMap<String, Object>(db.abilities));
        });

        // ---- gifts (6.7)
        b.route("/gift/list/info/", r -> {
            String cat = r.get("category").isEmpty() ? "1" : r.get("category");
            Map<String, Object> types = new LinkedHashMap<String, Object>();
            for (Store.Gift g : db.gifts.values()) {
                if (!("," + g.cats + ",").contains("," + cat + ",")) continue;
                if (!types.containsKey(g.type)) types.put(g.type, new ArrayList<Object>());
                ((List<Object>) types.get(g.type)).add(giftBean(r, g));
            }
            return m("Giftlist", types);
        });
        b.route("/gift/send/info/", r -> {
            Store.Gift g = db.gifts.get(Backend.parseInt(r.get("giftid")));
            if (g == null) throw fail("礼物不存在");
            Store.User to = db.user(r.get("touserid"));
            if (to == null) throw fail("用户不存在");
            if (to.id == r.me.id) throw fail("不能给自己送礼物");
            int number = Math.max(1, Backend.parseInt(r.get("number")));
            String scene = r.get("scene").isEmpty() ? "1" : r.get("scene");
            if ("2".equals(scene) && post(r.get("sceneid")).uid != to.id) throw fail("动态不存在或已删除");
            b.gift(r.me, to, g, number, scene, r.get("sceneid").replace("news", ""));
            r.msg = "赠送成功";
            return m("Money", s(r.me.coins));
        });
        b.route("/gift/wall/info/", r -> {
            List<Object> l = new ArrayList<Object>();
            for (int i = db.giftMoves.size() - 1; i >= 0 && l.size() < 20; i--) {
                Store.GiftMove g = db.giftMoves.get(i);
                Store.User f = db.users.get(g.from), t = db.users.get(g.to);
                l.add(m("Fromid", s(f.id), "Fromname", f.get("Nickname"), "Fromhead", f.get("Icon").isEmpty() ? "" : b.baseUrl() + f.get("Icon"),
                        "Toid", s(t.id), "Toname", t.get("Nickname"), "Tohead", t.get("Icon").isEmpty() ? "" : b.baseUrl() + t.get("Icon"),
                        "Gifturl", b.media(r, db.gifts.get(g.giftId).pic)));
            }
            return m("Giftwall", l, "Viewurl", Backend.viewurl());
        });

        // ---- shop and daily coins (6.8)
        b.route("/shops/list/", r -> {
            List<Object> l = new ArrayList<Object>();
            for (Store.Product p : db.products.values()) {
                if (!r.get("category").isEmpty() && !r.get("category").equals(p.category)) continue;
                String pic = b.media(r, p.pic);
                l.add(m("Proid", s(p.id), "proname", p.name, "Prohot", p.hot, "Picurl", pic, "Detailsurl", pic, "Paraurl", pic,
                        "Storyurl", pic, "Topurl", pic, "Point", s(p.point), "Money", s(p.money), "Exchang", p.exch, "Count", s(p.count)));
            }
            Map<String, Object> page = Backend.page(r, l, 10, false);
            page.put("Event", b.events(r));
            return page;
        });
        b.route("/shops/exchange/info/", r -> {
            Store.Product p = db.products.get(Backend.parseInt(r.get("proid")));
            if (p == null) throw fail("商品不存在");
            if (r.get("contacts").isEmpty() || r.get("contactphone").isEmpty()) throw fail("请填写联系人和电话");
            if (p.count <= 0) throw fail("商品已兑换完");
            if (r.me.points < p.point) throw fail("积分不足");
            r.me.points -= p.point;
            p.count--;
            db.move(r.me, "point", "兑换" + p.name, -p.point, "");
            db.log("exchange", "uid", r.me.id, "proid", p.id, "contacts", r.get("contacts"), "contactphone", r.get("contactphone"),
                    "address", r.get("contactadders"), "paymobile", r.get("paymobile"), "payaccount", r.get("payaccount"));
            r.msg = "兑换成功";
            return null;
        });
        b.route("/shops/wish/info/", r -> {
            if (r.get("proname").isEmpty()) throw fail("请填写商品名称");
            Backend.Part f = r.file("pic");
            db.log("wish", "uid", r.me.id, "proname", r.get("proname"), "promode", r.get("promode"), "procolor", r.get("procolor"),
                    "prolink", r.get("prolink"), "pic", f == null ? "" : db.putFile(f.filename, f.type, f.data));
            r.msg = "心愿已提交";
            return null;
        });
        b.route("/shops/redwars/info/", r -> {
            String key = "red:" + r.me.id, today = Backend.day(System.currentTimeMillis());
            if (db.doneToday(key, today)) return m("Money", "0");
            db.daily.put(key, today);
            r.me.coins += db.redEnvelope;
            db.move(r.me, "coin", "每日红包", db.redEnvelope, "");
            return m("Money", s(db.redEnvelope));
        });

        // ---- payments (6.9): orders stay unpaid until Backend.completeOrder
        b.route("/products/list/", r -> {
            String cat = r.get("category").isEmpty() ? "1" : r.get("category");
            List<Object> l = new ArrayList<Object>();
            String chosen = null;   // Chooseid: the id of the pack chosen by default (the first one)
            for (Store.Recharge rc : db.recharges.values()) {
                if (!cat.equals(rc.category)) continue;
                if (chosen == null) chosen = s(rc.id);
                // Ratio "points per yuan#percent of the price points may pay"
                l.add(m("Paymark", rc.category, "Porid", s(rc.id), "Appid", "", "Title", rc.title, "Subtitle", rc.subtitle,
                        "Desc", rc.desc, "Ico", "", "Paytype", "2,3", "Money", rc.money, "Ratio", "10#20", "Chooseid", chosen,
                        "Tags", rc.tags, "grade", s(rc.vip), "Countdown", "0", "Tmatch", "0", "Smatch", "0", "Cash", rc.money,
                        "Label", "", "Seckill", "0"));
            }
            return m("Productlist", l, "Viewurl", Backend.viewurl());
        });
        b.route("/pay/alipay/", r -> {
            Store.Order o = db.orders.get(order(r));
            String info = "out_trade_no=" + o.no + "&subject=coins&total_amount=" + price(o);
            // Sign is just the order string encoded as Base64, whereas an Alipay app-payment order
            // string carries its parameters signed with the merchant's RSA key, so the Alipay SDK
            // cannot start a real payment from this value.
            return m("Sign", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
        });
        b.route("/pay/weixinpay/", r -> {
            Store.Order o = db.orders.get(order(r));
            String ts = s(System.currentTimeMillis() / 1000), nonce = Backend.randomText(16);
            // The MD5 here covers only the nonce, prepay id and timestamp, with no merchant key,
            // and mch_id is left empty. A WeChat Pay app signature instead covers appid,
            // partnerid, prepayid, package, noncestr and timestamp, with the API key appended.
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            StringBuilder sign = new StringBuilder();
            for (byte x : md.digest(("nonce_str=" + nonce + "&prepay_id=" + o.no + "&timestamp=" + ts).getBytes(StandardCharsets.UTF_8)))
                sign.append(String.format("%02X", x & 255));
            return m("Result", m("nonce_str", nonce, "mch_id", "", "prepay_id", o.no, "timestamp", ts, "sign", sign.toString()));
        });

        // ---- WebView pages (6.10)
        b.pageRoute("/payview/", r -> new Backend.Page("常见问题", "<p>收益按礼物价值计算，10积分=1元，满50元可提现。</p>"));
        b.pageRoute("/bgview/", r -> new Backend.Page("用户协议", "<p>欢迎使用Bingo。请文明交友，遵守法律法规。</p>"));
        b.pageRoute("/boyearn/", r -> new Backend.Page("赚金币", "<p>完成任务领取金币：" + db.taskReward.size() + "个任务，每个"
                + db.taskReward.get("photo") + "金币。</p>"));
        b.pageRoute("/girlearn/", r -> new Backend.Page("赚收益", "<p>收到礼物、私密照被查看都可获得积分，10积分=1元。</p>"));
        b.pageRoute("/giftwall/", r -> {
            Store.Session se = db.sessions.get(r.get("token"));
            String sid = se == null ? null : Backend.decryptHex(r.get("sid"), se.token, se.token.substring(0, 16));
            if (sid == null || !sid.startsWith(se.uid + "#")) return new Backend.Page("礼物墙", "<p>请先登录</p>");
            StringBuilder sb = new StringBuilder("<ul>");
            for (int i = db.giftMoves.size() - 1; i >= 0; i--) {
                Store.GiftMove g = db.giftMoves.get(i);
                sb.append("<li>").append(db.users.get(g.from).get("Nickname")).append(" 送给 ").append(db.users.get(g.to).get("Nickname"))
                        .append(" ").append(db.gifts.get(g.giftId).title).append(" ×").append(g.number).append("</li>");
            }
            return new Backend.Page("礼物墙", sb.append("</ul>").toString());
        });
    }

    private String price(Store.Order o) {
        return "pk".equals(o.category) ? Backend.num(o.amount / 10.0) : Backend.num(Double.parseDouble(db.recharges.get(Backend.parseInt(o.proid)).money) - o.points / 10);
    }
}
