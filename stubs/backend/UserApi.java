// Stand-in for the app's backend server: account, profile, social and discovery endpoints
// (reference/api.md sections 4, 5, 6.1-6.4).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.s;

/**
 * Registers the account, profile, social, discovery, greeting and IM-contact routes on a Backend.
 * Each route is a lambda that reads request fields through r.get, reads or changes the shared
 * Store, and then either returns the response map or list, or throws fail with a message. Handlers
 * passed to route use r.me as the caller, while openRoute handlers never read r.me before they set
 * it themselves. Verification codes are six random digits that newCode only stores in Store.sms,
 * and checkCode removes a code once it matches, so each code works only once. Passwords arrive
 * Base64-encoded, and password() decodes one only when encoding it again gives back the same text.
 * Rankings, home pages and recommendations are rebuilt from the whole gift and post history on
 * every call.
 */
class UserApi {
    private final Backend b;
    private final Store db;

    UserApi(Backend b) {
        this.b = b;
        this.db = b.db;
    }

    /** upwd is Base64 of the password (Base64Util.encode); plain text is kept as it is. */
    static String password(String upwd) {
        try {
            String p = new String(Base64.getMimeDecoder().decode(upwd), StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8)).equals(upwd.replaceAll("\\s", "")) ? p : upwd;
        } catch (Exception e) {
            return upwd;
        }
    }

    private String newCode(String phone) {
        if (phone.isEmpty()) throw fail("请输入手机号");
        String code = Backend.randomDigits(6);
        db.sms.put(phone, code);
        return code;
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(db.sms.get(phone))) throw fail("验证码错误");
        db.sms.remove(phone);
    }

    private Store.User target(Backend.Req r, String key) {
        Store.User u = db.user(r.get(key));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Store.User other(Backend.Req r, String key) {
        Store.User u = target(r, key);
        if (u.id == r.me.id) throw fail("不能对自己操作");
        return u;
    }

    private static String sexOf(String gender) {
        String g = gender.toLowerCase();
        return g.equals("女") || g.equals("f") || g.equals("female") || g.equals("1") ? "1"
                : g.equals("男") || g.equals("m") || g.equals("male") || g.equals("2") ? "2" : "0";
    }

    private static void completeCheck(Store.User u) {
        if (!u.get("Nickname").isEmpty() && known(u)) u.f.put("Isok", "1");
    }

    private List<Store.User> others(Backend.Req r) {   // everyone but me and those on a blacklist with me
        List<Store.User> l = new ArrayList<Store.User>();
        for (Store.User u : db.users.values()) if (u.id != r.me.id && !db.blocked(r.me.id, u.id)) l.add(u);
        return l;
    }

    void register() {
        // ---- accounts (4)
        b.openRoute("/users/regcode/info/", r -> {
            if (db.byPhone(r.get("user")) != null) throw fail("该手机号已注册");
            newCode(r.get("user"));
            r.msg = "验证码已发送";
            return null;
        });
        b.openRoute("/users/findcode/info/", r -> {
            if (db.byPhone(r.get("user")) == null) throw fail("该手机号未注册");
            newCode(r.get("user"));
            r.msg = "验证码已发送";
            return null;
        });
        b.openRoute("/users/bindcode/info/", r -> {
            newCode(r.get("user"));
            r.msg = "验证码已发送";
            return null;
        });
        b.openRoute("/users/register/", r -> {
            String phone = r.get("user");
            if (phone.isEmpty() || r.get("upwd").isEmpty()) throw fail("请输入手机号和密码");
            if (db.byPhone(phone) != null) throw fail("该手机号已注册");
            if (!r.get("invite").isEmpty() && db.user(r.get("invite")) == null) throw fail("邀请码不存在");
            checkCode(phone, r.get("code"));
            Store.User u = b.newUser(phone, password(r.get("upwd")));
            u.f.put("Location", r.get("location"));
            u.f.put("City", r.get("location"));
            u.lnglat = r.get("lnglat");
            // two-step registration (RegiterSecondActivity) also sends the profile of its step 1
            if (!r.get("nickname").isEmpty()) u.f.put("Nickname", r.get("nickname"));
            if (!r.get("sex").isEmpty()) u.f.put("Sex", sexOf(r.get("sex")));
            if (!r.get("birthday").isEmpty()) u.f.put("Birthday", r.get("birthday"));
            Backend.Part pic = r.file("pic");
            if (pic != null) u.f.put("Icon", db.putFile(pic.filename, pic.type, pic.data));
            if (!r.get("invite").isEmpty()) u.f.put("Invite", r.get("invite"));
            completeCheck(u);
            r.s = b.newSession(u);
            r.me = u;
            r.msg = "注册成功";
            return b.loginInfo(r, u);
        });
        b.openRoute("/users/login/info/", r -> {
            Store.User u;
            if (!r.get("openid").isEmpty()) {
                u = db.byOpenid(r.get("openid"));
                if (u == null) throw fail("账号不存在");
            } else {
                u = db.byPhone(r.get("user"));
                if (u == null || !u.password.equals(password(r.get("upwd")))) throw fail("账号或密码错误");
            }
            r.s = b.newSession(u);
            r.me = u;
            u.online = System.currentTimeMillis();
            r.msg = "登录成功";
            return b.loginInfo(r, u);
        });
        b.openRoute("/users/openidlogin/info/", r -> {
            String openid = r.get("openid");
            if (openid.isEmpty()) throw fail("授权失败");
            Store.User u = db.byOpenid(openid);
            if (u == null) {
                u = b.newUser("", "");
                u.openid = openid;
                u.f.put("Openidtype", r.get("openidtype"));
                u.f.put("Nickname", r.get("nickname"));
                u.f.put("Sex", sexOf(r.get("gender")));
                u.f.put("Location", r.get("location"));
                completeCheck(u);
            }
            return m("Userid", s(u.id));
        });
        b.openRoute("/users/find/info/", r -> {
            Store.User u = db.byPhone(r.get("user"));
            if (u == null) throw fail("该手机号未注册");
            if (r.get("upwd").isEmpty()) throw fail("请输入新密码");
            checkCode(u.phone, r.get("code"));
            u.password = password(r.get("upwd"));
            r.msg = "密码已重置";
            return null;
        });
        b.route("/users/binding/set/", r -> {
            String phone = r.get("mobile");
            Store.User owner = db.byPhone(phone);
            if (owner != null && owner.id != r.me.id) throw fail("该手机号已被绑定");
            checkCode(phone, r.get("code"));
            r.me.phone = phone;
            r.me.f.put("Isbind", "1");
            return null;
        });
        b.openRoute("/logout.do", r -> {
            db.sessions.remove(r.get("token"));
            return null;
        });

        // ---- profile (5)
        b.route("/users/get/set/", r -> {
            Store.User u = r.get("userid").isEmpty() ? r.me : target(r, "userid");
            if (u.id != r.me.id) {
                Store.Visit v = new Store.Visit();
                v.visitor = r.me.id;
                v.visited = u.id;
                for (Iterator<Store.Visit> it = db.visits.iterator(); it.hasNext(); ) {
                    Store.Visit x = it.next();
                    if (x.visitor == v.visitor && x.visited == v.visited) it.remove();
                }
                db.visits.add(v);
            }
            return b.profile(r, u);
        });
        b.route("/users/update/set/", r -> {
            String[][] keys = {{"city", "City"}, {"height", "Height"}, {"birthday", "Birthday"}, {"nickname", "Nickname"},
                    {"jobs", "Job"}, {"tsign", "Txtsign"}, {"vistatus", "Vistatus"}, {"vostatus", "Vostatus"},
                    {"virates", "Virates"}, {"vorates", "Vorates"}, {"sex", "Sex"}};
            boolean changed = false;
            for (String[] k : keys) {
                if (!r.p.containsKey(k[0])) continue;
                String v = r.get(k[0]);
                if (k[0].equals("nickname") && (v.isEmpty() || v.length() > 16)) throw fail("昵称长度应为1-16个字");
                if (k[0].equals("tsign") && v.length() > 32) throw fail("签名不能超过32个字");
                if (k[0].endsWith("rates") && Backend.parseInt(v) < 0) throw fail("资费设置错误");
                if (k[0].equals("sex") && !v.equals("1") && !v.equals("2")) throw fail("性别错误");
                r.me.f.put(k[1], v);
                changed = true;
            }
            if (r.p.containsKey("birthday")) {
                int y = Backend.parseInt(r.get("birthday").split("-")[0]);
                if (y > 1900) r.me.f.put("Age", s(Calendar.getInstance().get(Calendar.YEAR) - y));
            }
            if (r.p.containsKey("ability")) {
                String label = abilities(r.get("ability"));
                if (label == null) throw fail("才艺不存在");
                r.me.f.put("Ability", r.get("ability"));
                r.me.f.put("Goddesability", label);
                changed = true;
            }
            String[][] files = {{"voice", "Voicesign"}, {"pic", "Icon"}, {"auth", "Authpic"}};
            for (String[] k : files) {
                Backend.Part p = r.file(k[0]);
                if (p == null) continue;
                r.me.f.put(k[1], db.putFile(p.filename, p.type, p.data));
                if (k[0].equals("auth")) r.me.f.put("Isauth", "2");
                changed = true;
            }
            if (!changed) throw fail("没有要修改的内容");
            completeCheck(r.me);
            r.msg = "修改成功";
            return null;
        });
        b.openRoute("/users/update/info/", r -> m("Update", db.upgrade[0], "Version", db.upgrade[1],
                "Message", db.upgrade[2], "Url", db.upgrade[3]));
        b.route("/users/score/set/", r -> m("Money", s(r.me.coins), "Point", Backend.num(r.me.points),
                "Income", Backend.num(r.me.income), "Isauth", r.me.get("Isauth")));
        b.route("/users/praiselist/set/", r -> numbered(db.labels));
        b.route("/users/praise/set/", r -> {
            Store.User u = other(r, "userid");
            Set<Integer> ids = new HashSet<Integer>();
            for (String id : r.get("praiseid").split(",")) {
                int i = Backend.parseInt(id);
                if (i >= 1 && i <= db.labels.size()) ids.add(i);
            }
            if (ids.isEmpty() || ids.size() > 3) throw fail("请选择1-3个印象标签");
            if (!db.praised.add(r.me.id + ":" + u.id)) throw fail("你已经评价过TA了");
            if (!db.praises.containsKey(u.id)) db.praises.put(u.id, new HashMap<Integer, Integer>());
            Map<Integer, Integer> pr = db.praises.get(u.id);
            for (int i : ids) pr.put(i, (pr.containsKey(i) ? pr.get(i) : 0) + 1);
            return null;
        });
        b.route("/users/signlist/set/", r -> numbered(db.signs));
        b.route("/users/submit/set/", r -> {
            if ("1".equals(r.me.get("Goddess"))) throw fail("你已经是女神了");
            if ("1".equals(r.me.get("Goddesstatus"))) throw fail("资料正在审核中");
            String label = abilities(r.get("abilityid"));
            if (label == null) throw fail("请选择才艺");
            r.me.f.put("Goddesstatus", "1");
            r.me.f.put("Ability", r.get("abilityid"));
            r.me.f.put("Goddesability", label);
            r.msg = "提交成功，审核中";
            return null;
        });
        b.route("/users/devote/", r -> {
            final Map<Integer, Integer> sum = new HashMap<Integer, Integer>();
            for (Store.GiftMove g : db.giftMoves)
                if (g.to == r.me.id) sum.put(g.from, (sum.containsKey(g.from) ? sum.get(g.from) : 0) + g.value);
            for (Store.GiftMove g : db.kicks)
                if (g.to == r.me.id) sum.put(g.from, (sum.containsKey(g.from) ? sum.get(g.from) : 0) + g.value);
            List<Integer> ids = new ArrayList<Integer>(sum.keySet());
            Collections.sort(ids, (x, y) -> sum.get(y) - sum.get(x));
            List<Object> l = new ArrayList<Object>();
            for (int i = 0; i < ids.size(); i++) {
                Map<String, Object> c = b.card(r, db.users.get(ids.get(i)));
                c.put("Sort", s(i + 1));
                c.put("Index", s(sum.get(ids.get(i))));
                c.put("Lastmodified", s(System.currentTimeMillis()));
                l.add(c);
            }
            return m("List", Backend.page(r, l, 20, true).get("List"));
        });
        b.route("/users/income/", r -> {
            String month = r.get("month");
            long from = 0, to = Long.MAX_VALUE;
            if (!month.isEmpty()) {
                String[] p = month.split("-");
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(Backend.parseInt(p[0]), Backend.parseInt(p[1]) - 1, 1);
                from = c.getTimeInMillis();
                c.add(Calendar.MONTH, 1);
                to = c.getTimeInMillis();
            }
            List<Object> l = new ArrayList<Object>();
            String kind = "2".equals(r.me.get("Sex")) ? "coin" : "point";   // men see their spending (消费明细)
            for (int i = db.moves.size() - 1; i >= 0; i--) {
                Store.Move mv = db.moves.get(i);
                if (mv.uid == r.me.id && kind.equals(mv.kind) && mv.time >= from && mv.time < to)
                    l.add(m("Title", mv.title, "Number", mv.number, "Named", mv.named, "Datetime", Backend.time(mv.time)));
            }
            return Backend.page(r, l, 20, false);
        });
        b.route("/users/exchange/set/", r -> {
            int amount = r.get("proid").equals("1") ? 50 : r.get("proid").equals("2") ? 100 : r.get("proid").equals("3") ? 200 : 0;
            if (amount == 0) throw fail("请选择提现金额");
            if (r.get("alipay").isEmpty() || r.get("payname").isEmpty()) throw fail("请填写支付宝账号和姓名");
            if (r.me.income < amount) throw fail("可提现收益不足");
            r.me.income -= amount;
            db.move(r.me, "point", "提现", -amount * 10, r.get("payname"));
            db.log("withdraw", "uid", r.me.id, "amount", amount, "alipay", r.get("alipay"), "payname", r.get("payname"),
                    "paymobile", r.get("paymobile"));
            r.msg = "提现申请已提交";
            return null;
        });
        b.route("/users/share/set/", r -> {
            Store.User u = r.get("userid").isEmpty() ? r.me : target(r, "userid");
            db.shared.add(r.me.id);
            if ("text".equals(r.get("category")))
                return "我在Bingo等你，快来和我聊天吧！" + b.baseUrl() + "/bgview/?invite=" + r.me.id;
            String pic = u.get("Icon").isEmpty() ? b.dispaly(u) : u.get("Icon");
            if (pic.isEmpty()) pic = db.banners.get(0)[0];
            return b.media(r, pic);
        });
        b.route("/users/invite/set/", r -> "我在Bingo交到了好多朋友，注册填写我的邀请码" + r.me.id + "一起来玩吧！"
                + b.baseUrl() + "/bgview/?invite=" + r.me.id);
        b.route("/users/collect/set/", r -> {
            String cat = r.get("category");
            Integer reward = db.taskReward.get(cat);
            if (reward == null) throw fail("任务不存在");
            if (!db.claimed.containsKey(r.me.id)) db.claimed.put(r.me.id, new HashSet<String>());
            if (db.claimed.get(r.me.id).contains(cat)) throw fail("奖励已领取");
            if (!taskDone(r.me, cat)) throw fail("任务还未完成");
            db.claimed.get(r.me.id).add(cat);
            r.me.coins += reward;
            db.move(r.me, "coin", "任务奖励", reward, "");
            r.msg = "领取成功";
            return m("Money", s(reward));
        });
        b.route("/users/haoping/set/", r -> {
            Backend.Part p = r.file("pic");
            if (p == null) throw fail("请上传截图");
            if (!db.reviewed.add(r.me.id)) throw fail("你已经上传过截图了");
            db.log("review", "uid", r.me.id, "pic", db.putFile(p.filename, p.type, p.data));
            r.msg = "上传截图成功";
            return null;
        });

        // ---- follow, blacklist, report, footprints, reminders (6.1)
        b.route("/users/follow/set/", r -> {
            Store.User u = other(r, "followedid");
            if (!db.following(r.me.id).add(u.id)) throw fail("已关注");
            r.msg = "关注成功";
            return null;
        });
        b.route("/users/unfollow/set/", r -> {
            Store.User u = target(r, "followedid");
            if (!db.following(r.me.id).remove(u.id)) throw fail("还未关注TA");
            r.msg = "取消关注成功";
            return null;
        });
        b.route("/users/friend/", r -> {
            List<Object> l = new ArrayList<Object>();
            if (!r.get("followedid").isEmpty()) {
                Store.User u = target(r, "followedid");
                for (Map.Entry<Integer, Set<Integer>> e : db.follows.entrySet())
                    if (e.getValue().contains(u.id)) l.add(b.card(r, db.users.get(e.getKey())));
            } else {
                for (int id : db.following(r.me.id)) l.add(b.card(r, db.users.get(id)));
            }
            return Backend.page(r, l, 10, false);
        });
        b.route("/users/black/", r -> {
            List<Object> l = new ArrayList<Object>();
            for (Store.Black x : db.blacks) {
                if (x.uid != r.me.id) continue;
                Map<String, Object> c = b.card(r, db.users.get(x.target));
                c.put("Id", s(x.id));
                l.add(c);
            }
            return Backend.page(r, l, 10, false);
        });
        b.route("/users/black/set/", r -> {
            Store.User u = other(r, "touserid");
            for (Store.Black x : db.blacks) if (x.uid == r.me.id && x.target == u.id) throw fail("已经拉黑了");
            Store.Black x = new Store.Black();
            x.id = db.newId();
            x.uid = r.me.id;
            x.target = u.id;
            db.blacks.add(x);
            db.following(r.me.id).remove(u.id);
            r.msg = "拉黑成功";
            return null;
        });
        b.route("/users/delblack/set/", r -> {
            for (Iterator<Store.Black> it = db.blacks.iterator(); it.hasNext(); ) {
                Store.Black x = it.next();
                if (x.uid == r.me.id && s(x.id).equals(r.get("blackid"))) {
                    it.remove();
                    r.msg = "删除成功";
                    return null;
                }
            }
            throw fail("记录不存在");
        });
        b.route("/users/report/set/", r -> {
            Store.User u = other(r, "touserid");
            int c = Backend.parseInt(r.get("classid"));
            if (c < 1 || c > 5) throw fail("请选择举报原因");
            db.log("report", "uid", r.me.id, "touserid", u.id, "classid", c);
            r.msg = "举报成功";
            return null;
        });
        b.route("/users/footprint/", r -> {
            List<Object> l = new ArrayList<Object>();
            boolean toMe = !r.get("visitedid").isEmpty();
            int who = toMe ? target(r, "visitedid").id : r.me.id;
            for (int i = db.visits.size() - 1; i >= 0; i--) {
                Store.Visit v = db.visits.get(i);
                if ((toMe ? v.visited : v.visitor) != who) continue;
                Map<String, Object> c = b.card(r, db.users.get(toMe ? v.visitor : v.visited));
                c.put("Date", Backend.time(v.time));
                l.add(c);
            }
            return Backend.page(r, l, 10, false);
        });
        b.route("/users/clearfoot/set/", r -> {
            for (Iterator<Store.Visit> it = db.visits.iterator(); it.hasNext(); ) if (it.next().visitor == r.me.id) it.remove();   // my footprints (the list the app empties)
            r.msg = "清除成功";
            return null;
        });
        b.route("/users/quietly/set/", r -> {
            Store.User u = other(r, "touserid");
            String mode = r.get("mode").toLowerCase();
            if (!mode.equals("news") && !mode.equals("photo")) throw fail("提醒类型错误");
            String key = "quietly:" + r.me.id + ":" + u.id + ":" + mode, today = Backend.day(System.currentTimeMillis());
            if (db.doneToday(key, today)) throw fail("今天已经提醒过TA了");
            int cost = mode.equals("news") ? db.quietNews : db.quietPhoto;
            if (!db.pay(r.me, u, cost, "悄悄提醒")) throw fail("金币不足，请充值");
            db.daily.put(key, today);
            r.msg = "提醒成功";
            return null;
        });

        // ---- discovery (6.2)
        b.route("/users/people/", r -> {
            String kw = r.get("userid"), sex = r.get("sex"), city = r.get("city"), authen = r.get("authen");
            List<Store.User> us = others(r);
            Collections.sort(us, (x, y) -> Long.compare(y.online, x.online));
            List<Object> l = new ArrayList<Object>();
            for (Store.User u : us) {
                if (!kw.isEmpty() && !s(u.id).equals(kw) && !u.get("Nickname").contains(kw)) continue;
                if (!sex.isEmpty() && !sex.equals(u.get("Sex"))) continue;
                if (!city.isEmpty() && !u.get("City").contains(city)) continue;
                if ("1".equals(authen) && !"1".equals(u.get("Isauth"))) continue;
                Map<String, Object> c = b.card(r, u);
                c.put("Distance", b.distance(r, u, r.get("location")));
                l.add(c);
            }
            return Backend.page(r, l, 20, false);
        });
        b.route("/users/chat/", r -> {
            String cat = r.get("category"), type = r.get("type"), ability = r.get("ability");
            List<Store.User> us = new ArrayList<Store.User>();
            for (Store.User u : others(r)) {
                if (!"1".equals(u.get("Goddess"))) continue;
                if ("1".equals(cat) && System.currentTimeMillis() - u.created > 7L * 24 * 3600 * 1000) continue;
                if ("2".equals(cat) && "0".equals(u.get("Isvip")) && db.received(u.id, 0) == 0) continue;
                if ("1".equals(type) && !"0".equals(u.get("Vostatus"))) continue;
                if ("2".equals(type) && !"0".equals(u.get("Vistatus"))) continue;
                if (!ability.isEmpty() && !ability.equals(u.get("Ability"))) continue;
                us.add(u);
            }
            Collections.sort(us, (x, y) -> db.received(y.id, 0) - db.received(x.id, 0));
            List<Object> l = new ArrayList<Object>();
            for (Store.User u : us) {
                Map<String, Object> c = b.card(r, u);
                c.put("Distance", b.distance(r, u, r.get("location")));
                l.add(c);
            }
            Map<String, Object> page = Backend.page(r, l, 20, false);
            if (((List<?>) page.get("List")).isEmpty()) throw new Backend.Fail("000", "暂无数据");
            page.put("Event", new ArrayList<Object>());
            page.put("Viewurl", Backend.viewurl());
            return page;
        });
        b.route("/users/shake/set/", r -> {   // one random other user; ShakeActivity loads Dispaly as a plain URL
            List<Store.User> us = others(r);
            if (us.isEmpty()) throw fail("暂无数据");
            Store.User u = us.get(new java.util.Random().nextInt(us.size()));
            db.log("shake", "uid", r.me.id, "match", u.id);
            Map<String, Object> c = b.card(r, u);
            c.put("Dispaly", b.dispaly(u).isEmpty() ? "" : b.baseUrl() + b.dispaly(u));
            return m("Shakeinfo", c);
        });
        b.route("/users/top/", r -> {
            String cat = r.get("category"), period = r.get("period");
            if (cat.isEmpty()) {
                long since = Backend.startOf(period);
                return m("Charmlist", board(r, "1", since, 3), "Moneylist", board(r, "2", since, 3),
                        "Girllist", board(r, "3", since, 3), "Boylist", board(r, "4", since, 3),
                        "Talentlist", board(r, "5", since, 3), "List", new ArrayList<Object>());
            }
            return m("List", Backend.page(r, board(r, cat, Backend.startOf(period), Integer.MAX_VALUE), 20, false).get("List"));
        });
        b.route("/users/list/", r -> {   // recommended users: the newest first
            List<Object> l = new ArrayList<Object>();
            for (Store.User u : others(r)) if (oppositeOrAny(r.me, u)) l.add(0, b.card(r, u));
            Map<String, Object> page = Backend.page(r, l, 10, false);
            page.put("Event", b.events(r));
            return page;
        });
        b.route("/users/man/", r -> {
            Map<String, Object> home = home(r, "1");
            List<Object> newest = new ArrayList<Object>();
            List<Store.User> us = others(r);
            Collections.sort(us, (x, y) -> Long.compare(y.created, x.created));
            for (int i = 0; i < us.size() && i < 6; i++) newest.add(b.card(r, us.get(i)));
            home.put("Newuser", newest);
            return home;
        });
        b.route("/users/woman/", r -> home(r, "2"));

        // ---- greeting (6.3)
        b.route("/users/recommend/set/", r -> {
            List<Object> l = new ArrayList<Object>();
            for (Store.User u : others(r))
                if (l.size() < 6 && !db.follows(r.me.id, u.id) && oppositeOrAny(r.me, u)) l.add(b.full(r, u));
            return m("Recommend", l);
        });
        b.route("/users/hello/set/", r -> {
            if (r.get("message").isEmpty()) throw fail("请输入打招呼内容");
            List<String> ids = new ArrayList<String>();
            try {
                JsonElement e = JsonParser.parseString(r.get("tolist"));
                JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
                for (JsonElement x : a) ids.add(x.getAsString());
            } catch (Exception e) {
                for (String x : r.get("tolist").replaceAll("[\\[\\]\"]", "").split(",")) if (!x.trim().isEmpty()) ids.add(x.trim());
            }
            if (ids.isEmpty()) throw fail("请选择打招呼的人");
            for (String id : ids) if (db.user(id) == null) throw fail("用户不存在");
            for (String id : ids) db.log("hello", "from", r.me.id, "to", id, "message", r.get("message"));
            db.helloSent.add(r.me.id);
            r.msg = "发送成功";
            return null;
        });
        b.route("/users/greet/set/", r -> numbered(db.greets));

        // ---- IM contacts (6.4)
        b.route("/users/getaccid/set/", r -> {
            List<Object> l = new ArrayList<Object>();
            for (String a : r.get("accid").split(",")) {
                Store.User u = db.user(a.trim().replace("bingo", ""));
                if (u != null) l.add(b.card(r, u));
            }
            return m("Status", "200", "Message", "", "Userinfo", l);
        });
    }

    /** Labels of 1-3 comma-separated ability ids joined by "/", null if one is unknown. */
    private String abilities(String ids) {
        List<String> labels = new ArrayList<String>();
        for (String id : ids.split(",")) labels.add(db.abilities.get(id.trim()));
        return labels.size() > 3 || labels.contains(null) ? null : String.join("/", labels);
    }

    private static Map<String, Object> numbered(List<String> l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < l.size(); i++) m.put(s(i + 1), l.get(i));
        return m;
    }

    private static boolean known(Store.User u) {   // Sex "1" female, "2" male, "0" not given yet
        return "1".equals(u.get("Sex")) || "2".equals(u.get("Sex"));
    }

    private static boolean oppositeOrAny(Store.User me, Store.User u) {
        return !known(me) || !known(u) || !me.get("Sex").equals(u.get("Sex"));
    }

    private boolean taskDone(Store.User u, String cat) {
        boolean post = false, video = false, photo = false, gift = false;
        for (Store.Post p : db.posts.values()) if (p.uid == u.id) {
            post = true;
            video |= !p.video.isEmpty();
        }
        for (Store.Photo p : db.photos.values()) photo |= p.uid == u.id;
        for (Store.GiftMove g : db.giftMoves) gift |= g.from == u.id;
        if (cat.equals("video")) return video;
        if (cat.equals("photo")) return photo;
        if (cat.equals("voice")) return !u.get("Voicesign").isEmpty();
        if (cat.equals("txt")) return !u.get("Txtsign").isEmpty();
        if (cat.equals("news")) return post;
        if (cat.equals("gift")) return gift;
        if (cat.equals("follow")) return !db.following(u.id).isEmpty();
        if (cat.equals("message")) return db.helloSent.contains(u.id);
        return db.shared.contains(u.id);
    }

    /** A ranking board: 1 charm (gifts received), 2 generous (spent), 3 goddess (women by 1), 4 god (men by 2), 5 posts. */
    private List<Object> board(Backend.Req r, String cat, long since, int max) {
        final Map<Integer, Integer> kpi = new HashMap<Integer, Integer>();
        for (Store.User u : db.users.values()) {
            int v;
            if (cat.equals("5")) {
                v = 0;
                for (Store.Post p : db.posts.values()) if (p.uid == u.id && p.time >= since) v++;
            } else {
                v = cat.equals("1") || cat.equals("3") ? db.received(u.id, since) : db.spent(u.id, since);
            }
            if (cat.equals("3") && !"1".equals(u.get("Sex"))) continue;
            if (cat.equals("4") && !"2".equals(u.get("Sex"))) continue;
            if (v > 0) kpi.put(u.id, v);
        }
        List<Integer> ids = new ArrayList<Integer>(kpi.keySet());
        Collections.sort(ids, (x, y) -> kpi.get(y) - kpi.get(x));
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < ids.size() && i < max; i++) {
            Map<String, Object> c = b.card(r, db.users.get(ids.get(i)));
            c.put("Sortid", s(i + 1));
            c.put("Kpi", s(kpi.get(ids.get(i))));
            c.put("tag", cat);
            l.add(c);
        }
        return l;
    }

    /** The home page (GmanInfo / GWomenInfo): recommended users of the sex shown, tasks, videos, topics, banners. */
    private Map<String, Object> home(Backend.Req r, String sex) {
        List<Store.User> us = new ArrayList<Store.User>();
        for (Store.User u : others(r)) if (sex.equals(u.get("Sex"))) us.add(u);
        Collections.sort(us, (x, y) -> db.received(y.id, 0) + db.spent(y.id, 0) - db.received(x.id, 0) - db.spent(x.id, 0));
        List<Object> rec = new ArrayList<Object>(), tasks = new ArrayList<Object>();
        for (int i = 0; i < us.size() && i < 6; i++) rec.add(b.card(r, us.get(i)));
        for (String[] t : db.tasks) tasks.add(m("Icon", b.media(r, t[0]), "Title", t[1], "Target", t[2]));
        List<Object> topics = ContentApi.topics(b, r);
        Collections.reverse(topics);   // the newest topics first
        return m("Recommend", rec, "Task", tasks, "Video", ContentApi.videos(b, r, 6), "Topic", topics,
                "Event", b.events(r));
    }
}
