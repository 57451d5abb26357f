package com.quavovo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's back end (link-event-service): the in-memory store of the stub server, loaded from seed.json,
 * with the REST paths the app calls (rest) and the meeting state the socket.io events read and change.
 * Seed dates written "+N HH:mm" are N days from today at that local time; they become epoch milliseconds.
 */
class Store {
    static final String[] PROFILE = {"userName", "companyName", "title", "sex", "portrait", "email", "scope", "userDesc", "interest"};
    static final long DAY = 86400000L;
    static final Pattern REL = Pattern.compile("([+-]\\d+) (\\d{1,2}):(\\d{2})");

    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, JsonArray> lastDraw = new HashMap<>();
    final String imageBase;
    final Random random = new Random();
    final Gson gson = new Gson();
    int nextId = 20001;

    Store(String imageBase) {
        this.imageBase = imageBase;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dates(db, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        for (String t : new String[]{"suggestions", "logs", "lotterycache"}) db.add(t, new JsonArray());
        for (JsonObject m : rows("meetings")) {
            long start = l(m, "startDate");
            def(m, "subject", "", "sponsor", "", "enterAddr", s(m, "meetingAddr"), "isPubliced", "Y", "isReport", "N", "isReceipt", "Y",
                    "isOpen", "Y", "recommend", "N", "content", "", "enterDate", start - 10 * DAY, "createTime", start - 30 * DAY);
            def(m, "updateTime", l(m, "createTime"));
        }
        for (JsonObject a : rows("agendas")) {
            a.addProperty("agendaDate", midnight(l(a, "startDate")));
            def(a, "memberId", 0, "playStatus", "", "address", "", "fee", 0, "mealType", "", "diningType", "", "subject", "");
            if (!a.has("atts")) a.add("atts", new JsonArray());
        }
        for (JsonObject m : rows("members")) memberDefaults(m, l(row("meetings", "meetingId", l(m, "meetingId")), "createTime"));
        for (JsonObject t : rows("traffic")) trafficDefaults(t);
        for (JsonObject n : rows("notices")) {
            JsonObject mem = member(l(n, "meetingId"), l(n, "userId"));
            def(n, "memberId", mem == null ? 0 : l(mem, "memberId"), "createdate", l(n, "pushtime"),
                    "meetName", s(row("meetings", "meetingId", l(n, "meetingId")), "meetName"));
        }
        for (JsonObject d : rows("dict")) def(d, "dictValue", s(d, "id"), "dictStatus", 1);
    }

    // ---- REST: path is relative to /link-event-service/, p holds query and form fields ----

    synchronized JsonElement rest(String path, Map<String, String> p, byte[] file, String fileName) {
        int cut = path.lastIndexOf('/');
        String head = cut < 0 ? "" : path.substring(0, cut), arg = path.substring(cut + 1);
        int mid = num(p, "meetingId"), uid = num(p, "userId");
        JsonObject u, m, r, mem;
        JsonArray list;
        switch (path) {
            case "user/checklogin":
                u = userByPhone(p.get("userId"));
                if (u == null || !s(u, "password").equals(p.get("password"))) return ok(false);
                return loginReply(u);
            case "user/registuser":
                if (!codeOk(p.get("mobile"), p.get("validateCode")) || userByPhone(p.get("mobile")) != null) return ok(false);
                u = new JsonObject();
                u.addProperty("userId", nextId++);
                u.addProperty("phone", p.get("mobile"));
                u.addProperty("password", p.get("password"));
                if (!empty(p.get("userName"))) u.addProperty("userName", p.get("userName"));
                db.getAsJsonArray("users").add(u);
                return ok(true);
            case "user/resetpassword":
                u = userByPhone(p.get("mobile"));
                if (u == null || !codeOk(p.get("mobile"), p.get("validateCode"))) return ok(false);
                u.addProperty("password", p.get("password"));
                return ok(true);
            case "user/updateuserinfo":
                u = row("users", "userId", uid);
                if (u == null) return ok(false);
                for (String k : PROFILE) if (p.containsKey(k)) u.addProperty(k, p.get(k));
                if (p.containsKey("password")) u.addProperty("password", p.get("password"));
                return ok(true);
            case "user/weixinlogin":
                for (JsonObject w : rows("wechat")) {
                    if (("wxcode-" + s(w, "openid")).equals(p.get("code"))) {
                        JsonObject info = w.deepCopy();
                        info.addProperty("headimgurl", imageBase + s(w, "headimgurl"));
                        r = ok(true);
                        r.add("userinfo", info);
                        return r;
                    }
                }
                return ok(false);
            case "user/wechatlogin":
                u = userByUnionid(p.get("unionid"));
                return u == null ? ok(false) : loginReply(u);
            case "user/unionidjoin":
                u = userByPhone(p.get("phone"));
                if (!codeOk(p.get("phone"), p.get("validateCode")) || u == null) {
                    r = ok(false);
                    r.addProperty("message", u == null ? "该手机号尚未注册" : "验证码错误");
                    return r;
                }
                JsonObject old = userByUnionid(p.get("unionid"));
                if (old != null) old.remove("unionid");
                u.addProperty("unionid", p.get("unionid"));
                return loginReply(u);
            case "user/checkloginlog":
            case "log/insert":
            case "log/meetingdetailsbrowse":
                return log("logs", path, p);
            case "suggestion/save":
                return log("suggestions", path, p);
            case "meeting/list":
                return page(meetings(p.get("range"), uid), num(p, "currpage"), num(p, "pagesize"));
            case "meeting/recommendlist":
                List<JsonObject> rec = meetings("all", uid);
                rec.removeIf(x -> !s(x, "recommend").equals("Y"));
                return page(rec, 1, rec.size());
            case "meeting/enroll":
                if (row("meetings", "meetingId", mid) == null || row("users", "userId", uid) == null) return ok(false);
                mem = member(mid, uid);
                if (mem == null) {
                    mem = new JsonObject();
                    mem.addProperty("memberId", nextId++);
                    mem.addProperty("userId", uid);
                    mem.addProperty("meetingId", mid);
                    mem.addProperty("actorType", "DICT_ACTOR_TYPE_GUEST");
                    mem.addProperty("status", empty(p.get("status")) ? "DICT_APPSTATUS_APPROVING" : p.get("status"));
                    if (p.containsKey("userSource")) mem.addProperty("userSource", p.get("userSource"));
                    memberDefaults(mem, System.currentTimeMillis());
                    db.getAsJsonArray("members").add(mem);
                }
                r = ok(true);
                r.addProperty("memberId", l(mem, "memberId"));
                r.addProperty("status", s(mem, "status"));
                return r;
            case "meeting/user/list":
                list = new JsonArray();
                for (JsonObject x : rows("members", "meetingId", mid)) list.add(memberOut(x));
                return list;
            case "meeting/user/update":
                mem = member(mid, uid);
                if (mem == null) return ok(false);
                if (p.containsKey("receiptStatus")) {
                    mem.addProperty("receiptStatus", p.get("receiptStatus"));
                    mem.addProperty("receiptType", p.containsKey("receiptType") ? p.get("receiptType") : "");
                    mem.addProperty("receiptTime", System.currentTimeMillis());
                }
                if (p.containsKey("status")) mem.addProperty("status", p.get("status"));
                return ok(true);
            case "meeting/signcount":
                Set<Long> signed = new HashSet<>();
                for (JsonObject x : rows("signins", "meetingId", mid)) signed.add(l(x, "userId"));
                r = new JsonObject();
                r.addProperty("sigincount", signed.size());
                return r;
            case "meeting/unsignuserlist":
                long from = time(p.get("signstart"), "yyyy-M-d H:m", 0), to = time(p.get("signend"), "yyyy-M-d H:m", Long.MAX_VALUE);
                list = new JsonArray();
                for (JsonObject x : rows("members", "meetingId", mid)) {
                    if (s(x, "actorType").equals("DICT_ACTOR_TYPE_SERVICE")) continue;
                    boolean in = false;
                    for (JsonObject g : rows("signins", "meetingId", mid))
                        in |= l(g, "userId") == l(x, "userId") && l(g, "signTime") >= from && l(g, "signTime") <= to;
                    if (!in) list.add(memberOut(x));
                }
                r = ok(true);
                r.add("unsignuserlist", list);
                return r;
            case "meeting/user/sign":
                mem = member(mid, uid);
                if (mem == null) return ok(false);
                JsonObject g = new JsonObject();
                g.addProperty("meetingId", mid);
                g.addProperty("userId", uid);
                g.addProperty("operatorId", num(p, "operatorId"));
                g.addProperty("signType", p.get("signType"));
                g.addProperty("signTime", System.currentTimeMillis());
                db.getAsJsonArray("signins").add(g);
                JsonObject who = memberOut(mem), user = new JsonObject();
                for (String k : new String[]{"userId", "userName", "companyName", "title"}) user.add(k, who.get(k));
                r = ok(true);
                r.add("user", user);
                return r;
            case "meeting/agenda/list":
                list = new JsonArray();
                for (JsonObject a : agendas(mid)) list.add(agendaOut(a));
                return list;
            case "meeting/agenda/playstatus":
                JsonObject a = row("agendas", "agendaId", num(p, "agendaId"));
                if (a == null) return ok(false);
                play(l(a, "meetingId"), a);
                return ok(true);
            case "meeting/traffic/save":
                return saveTraffic(p);
            case "meeting/traffic/responselist":
                list = new JsonArray();
                for (JsonObject t : rows("traffic", "meetingId", mid)) list.add(t.deepCopy());
                return list;
            case "lottery/lottery":
                return draw(num(p, "awardId"), num(p, "number"), mid);
            case "lottery/readcache":
                r = ok(true);
                r.add("cache", cache(mid, num(p, "agendaId"), false));
                return r;
            case "lottery/writecache":
                JsonObject c = cache(mid, num(p, "agendaId"), true);
                c.addProperty("lotteryStatus", p.get("lotteryStatus"));
                c.addProperty("awardNumber", num(p, "awardNumber"));
                c.addProperty("awardName", p.get("awardName"));
                c.addProperty("awardId", num(p, "awardId"));
                return ok(true);
            case "lottery/lotterylist":
                List<JsonObject> won = rows("lotteries", "meetingId", mid);
                won.sort(Comparator.comparingLong((JsonObject x) -> -l(x, "createTime")).thenComparingLong(x -> l(x, "id")));
                int size = Math.max(num(p, "pageSize"), 1), no = Math.max(num(p, "pageNo"), 1);
                list = new JsonArray();
                for (int i = (no - 1) * size; i < Math.min(won.size(), no * size); i++) list.add(winnerOut(won.get(i)));
                r = ok(true);
                r.add("data", list);
                return r;
            case "file/uploadimage":
                u = row("users", "userId", uid);
                if (u == null || file == null) return ok(false);
                String stored = "/uploads/" + uid + "/" + System.currentTimeMillis() + "_"
                        + (fileName == null ? "file.jpg" : fileName.replaceAll("[^\\w.-]", "_"));
                files.put(stored, file);
                if ("portrait".equals(p.get("fileType"))) u.addProperty("portrait", stored);
                r = ok(true);
                r.addProperty("filePath", stored);
                return r;
            case "sys/getVersion/Android":
                r = ok(true);
                r.add("paramvalue", db.get("version"));
                return r;
        }
        switch (head) {
            case "user/get":
                u = row("users", "userId", parse(arg));
                return u == null ? null : profile(u);
            case "user/checkphoneexist":
                r = new JsonObject();
                r.addProperty("isexistphone", userByPhone(arg) != null);
                return r;
            case "user/getvalidatecode":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(arg, code);
                System.out.println("[stub server] SMS validate code for " + arg + ": " + code);
                return ok(true);
            case "meeting/get":
                m = row("meetings", "meetingId", parse(arg));
                if (m == null) return null;
                r = meetingOut(m);
                JsonArray users = new JsonArray(), ags = new JsonArray();
                for (JsonObject x : rows("members", "meetingId", l(m, "meetingId"))) users.add(memberOut(x));
                for (JsonObject x : agendas(l(m, "meetingId"))) {
                    JsonObject o = agendaOut(x);
                    o.remove("meetingAgendaAtts");
                    ags.add(o);
                }
                r.add("meetingUserList", users);
                r.add("meetingAgendaAtts", ags);
                return r;
            case "push/get":
                List<JsonObject> ns = rows("notices", "userId", parse(arg));
                ns.sort(Comparator.comparingLong(x -> l(x, "pushtime")));
                list = new JsonArray();
                for (JsonObject x : ns) list.add(x.deepCopy());
                r = ok(true);
                r.add("result", list);
                return r;
            case "sys/getdict":
                List<JsonObject> ds = new ArrayList<>();
                for (JsonObject d : rows("dict")) if (s(d, "pid").equals(arg)) ds.add(d);
                ds.sort(Comparator.comparingLong(x -> l(x, "dictSort")));
                r = ok(true);
                r.add("childdictlist", gson.toJsonTree(ds));
                return r;
            case "lottery/award":
                JsonObject ag = row("agendas", "agendaId", parse(arg));
                if (ag == null || !s(ag, "agendaType").equals("lottery")) return ok(false);
                list = new JsonArray();
                for (JsonObject x : rows("awards", "agendaId", parse(arg))) list.add(x.deepCopy());
                r = ok(true);
                r.add("data", list);
                return r;
            case "lottery/lotteryusers":
                list = new JsonArray();
                for (JsonObject x : rows("lotteries", "awardId", parse(arg))) list.add(winnerOut(x));
                r = ok(true);
                r.add("data", list);
                return r;
            case "lottery/readlotterycache":
                r = ok(true);
                r.add("data", lastDraw.getOrDefault(parse(arg), new JsonArray()).deepCopy());
                return r;
            case "lottery/delete":
                JsonObject w = row("lotteries", "id", parse(arg));
                if (w == null) return ok(false);
                db.getAsJsonArray("lotteries").remove(w);
                JsonObject award = row("awards", "id", l(w, "awardId"));
                if (award != null) award.addProperty("leftover", l(award, "leftover") + 1);
                return ok(true);
        }
        return null;
    }

    JsonObject loginReply(JsonObject u) {
        JsonObject r = ok(true);
        r.addProperty("IMAGE_SERVICE_URL", imageBase);
        JsonObject o = new JsonObject();
        o.addProperty("userId", l(u, "userId"));
        if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("token", s(u, "token"));
        o.addProperty("phone", s(u, "phone"));
        for (String k : PROFILE) if (!s(u, k).isEmpty()) o.addProperty(k, s(u, k));
        if (u.has("unionid")) o.addProperty("unionid", s(u, "unionid"));
        r.add("user", o);
        return r;
    }

    JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", l(u, "userId"));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("phone2", u.has("phone2") ? s(u, "phone2") : s(u, "phone"));
        for (String k : PROFILE) o.addProperty(k, s(u, k));
        return o;
    }

    List<JsonObject> meetings(String range, int uid) {
        List<JsonObject> ms = rows("meetings");
        long now = System.currentTimeMillis();
        if ("recently".equals(range)) {
            ms.removeIf(m -> s(m, "status").equals("3") || l(m, "startDate") > now + 30 * DAY);
            ms.sort(Comparator.comparingLong(m -> l(m, "startDate")));
            return ms;
        }
        if ("my".equals(range)) ms.removeIf(m -> member(l(m, "meetingId"), uid) == null);
        ms.sort(Comparator.comparingLong(m -> -l(m, "startDate")));
        return ms;
    }

    JsonObject page(List<JsonObject> ms, int page, int size) {
        JsonObject r = new JsonObject();
        size = Math.max(size, 1);
        page = Math.max(page, 1);
        r.addProperty("curPage", page);
        r.addProperty("pages", (ms.size() + size - 1) / size);
        r.addProperty("total", ms.size());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ms.size(), page * size); i++) list.add(meetingOut(ms.get(i)));
        r.add("list", list);
        return r;
    }

    JsonObject meetingOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonArray atts = new JsonArray();
        for (String type : new String[]{"poster", "welcome"}) {
            if (!m.has(type)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("attachmentId", l(m, "meetingId") * 10 + atts.size() + 1);
            a.addProperty("meetingId", l(m, "meetingId"));
            a.addProperty("name", type + ".jpg");
            a.addProperty("meetingFileType", type);
            a.addProperty("filePath", s(m, type));
            a.addProperty("attPath", "");
            a.addProperty("fileSize", 0);
            a.addProperty("mime", "image/jpeg");
            a.addProperty("isTransferImage", "Y");
            a.addProperty("createDate", l(m, "createTime"));
            atts.add(a);
            o.remove(type);
        }
        o.remove("currentSlider");
        o.add("meetAtts", atts);
        return o;
    }

    JsonObject memberOut(JsonObject m) {
        JsonObject o = profile(row("users", "userId", l(m, "userId")));
        if (s(o, "userName").isEmpty()) o.addProperty("userName", s(o, "phone"));
        for (Map.Entry<String, JsonElement> e : m.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        JsonArray t = new JsonArray();
        for (JsonObject x : rows("traffic", "memberId", l(m, "memberId"))) t.add(x.deepCopy());
        o.add("meetingTraffic", t);
        o.addProperty("isSetMeetingTraffic", t.size() > 0);
        def(o, "createDate", l(m, "createtime"), "receiptTime", 0, "companyId", 0, "zimu", "", "password", "");
        return o;
    }

    List<JsonObject> agendas(long mid) {
        List<JsonObject> as = rows("agendas", "meetingId", mid);
        as.sort(Comparator.comparingLong((JsonObject a) -> l(a, "startDate")).thenComparingLong(a -> l(a, "agendaId")));
        return as;
    }

    JsonObject agendaOut(JsonObject a) {
        JsonObject o = a.deepCopy(), pm = row("members", "memberId", l(a, "memberId"));
        o.remove("atts");
        o.addProperty("memberName", pm == null ? "" : s(memberOut(pm), "userName"));
        JsonArray atts = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("atts")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String dir = "/slides/" + l(t, "attachmentId");
            t.addProperty("agendaId", l(a, "agendaId"));
            t.addProperty("attPath", dir);
            def(t, "filePath", dir + "/" + s(t, "name"), "fileSize", 1048576,
                    "mime", s(t, "name").endsWith(".pdf") ? "application/pdf" : "application/vnd.ms-powerpoint", "imageSize", "1024x768",
                    "playYesNo", "Y", "playTime", 0, "createDate", l(a, "startDate") - DAY);
            atts.add(t);
        }
        o.add("meetingAgendaAtts", atts);
        return o;
    }

    JsonObject winnerOut(JsonObject w) {
        JsonObject o = w.deepCopy(), p = profile(row("users", "userId", l(w, "userId")));
        for (String k : new String[]{"userName", "phone", "portrait", "companyName"}) o.add(k, p.get(k));
        return o;
    }

    JsonObject saveTraffic(Map<String, String> p) {
        JsonObject t = row("traffic", "trafficId", num(p, "trafficId"));
        if (num(p, "trafficId") != 0) {
            if (t == null) return ok(false);
            for (String k : new String[]{"isBring", "transport", "transportNum", "isOrderroom"}) if (p.containsKey(k)) t.addProperty(k, p.get(k));
            return ok(true);
        }
        JsonObject mem = row("members", "memberId", num(p, "memberId"));
        if (mem == null) return ok(false);
        String staff = "";
        for (JsonObject x : rows("members", "meetingId", l(mem, "meetingId")))
            if (staff.isEmpty() && s(x, "actorType").equals("DICT_ACTOR_TYPE_SERVICE")) staff = s(memberOut(x), "userName");
        t = new JsonObject();
        t.addProperty("trafficId", nextId++);
        t.addProperty("memberId", l(mem, "memberId"));
        t.addProperty("meetingId", l(mem, "meetingId"));
        t.addProperty("trafficType", p.get("trafficType"));
        t.addProperty("departureTime", time(p.get("departureTime"), "yyyy-MM-dd HH:mm", 0));
        t.addProperty("arriveTime", time(p.get("arriveTime"), "yyyy-MM-dd HH:mm", 0));
        for (String k : new String[]{"transport", "transportNum", "isOrderroom"}) if (p.containsKey(k)) t.addProperty(k, p.get(k));
        t.addProperty("userName", staff);
        trafficDefaults(t);
        db.getAsJsonArray("traffic").add(t);
        JsonObject r = ok(true);
        r.addProperty("trafficId", l(t, "trafficId"));
        return r;
    }

    void memberDefaults(JsonObject m, long created) {
        def(m, "userSource", "", "receiptStatus", "", "receiptType", "", "guestProp", "", "isArrangeSeat", "N", "isArrangeFood", "N",
                "isArrangeRoom", "N", "isNeedBring", "N", "createtime", created);
    }

    void trafficDefaults(JsonObject t) {
        def(t, "transport", "", "transportNum", "", "arriveTime", 0, "departureTime", 0, "isBring", "N", "isOrderroom", "N", "userName", "");
    }

    /** Picks number winners at random among the meeting's admitted members (not staff) who have not won yet. */
    JsonObject draw(int awardId, int number, int mid) {
        JsonObject award = row("awards", "id", awardId), r = ok(false);
        List<JsonObject> pool = new ArrayList<>();
        Set<Long> won = new HashSet<>();
        for (JsonObject w : rows("lotteries", "meetingId", mid)) won.add(l(w, "userId"));
        for (JsonObject m : rows("members", "meetingId", mid))
            if (!s(m, "actorType").equals("DICT_ACTOR_TYPE_SERVICE") && s(m, "status").equals("DICT_APPSTATUS_PASS") && !won.contains(l(m, "userId")))
                pool.add(m);
        if (award == null || number < 1) r.addProperty("msg", "请先设置奖项和中奖人数");
        else if (number > l(award, "leftover")) r.addProperty("msg", "奖品名额不足，剩余" + l(award, "leftover") + "个");
        else if (number > pool.size()) r.addProperty("msg", "可抽奖人数不足，剩余" + pool.size() + "人");
        if (r.has("msg")) return r;
        Collections.shuffle(pool, random);
        long now = System.currentTimeMillis();
        JsonArray data = new JsonArray();
        for (JsonObject m : pool.subList(0, number)) {
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId++);
            w.addProperty("meetingId", mid);
            w.addProperty("agendaId", l(award, "agendaId"));
            w.addProperty("awardId", awardId);
            w.addProperty("awardName", s(award, "awardName"));
            w.addProperty("userId", l(m, "userId"));
            w.addProperty("createTime", now);
            db.getAsJsonArray("lotteries").add(w);
            data.add(winnerOut(w));
        }
        award.addProperty("leftover", l(award, "leftover") - number);
        lastDraw.put(mid, data);
        r = ok(true);
        r.add("data", data.deepCopy());
        r.addProperty("msg", "");
        return r;
    }

    JsonObject cache(int mid, int agendaId, boolean create) {
        for (JsonObject c : rows("lotterycache", "meetingId", mid)) if (l(c, "agendaId") == agendaId) return c;
        JsonObject c = new JsonObject();
        c.addProperty("meetingId", mid);
        c.addProperty("agendaId", agendaId);
        c.addProperty("awardNumber", 0);
        c.addProperty("awardName", "");
        c.addProperty("awardId", 0);
        c.addProperty("lotteryStatus", "done");
        if (create) db.getAsJsonArray("lotterycache").add(c);
        return c;
    }

    JsonObject log(String table, String path, Map<String, String> p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.addProperty("path", path);
        o.addProperty("time", System.currentTimeMillis());
        db.getAsJsonArray(table).add(o);
        return ok(true);
    }

    /** Sets the agenda's playStatus to doing; the meeting's agenda that was doing is done. */
    void play(long mid, JsonObject agenda) {
        for (JsonObject a : rows("agendas", "meetingId", mid)) if (s(a, "playStatus").equals("doing")) a.addProperty("playStatus", "done");
        agenda.addProperty("playStatus", "doing");
    }

    // ---- meeting state used by the socket.io events ----

    /** The /meeting/enter/result for that user: the caller's membership, the meeting's status and current slide. */
    synchronized JsonObject enter(int mid, int uid) {
        JsonObject m = row("meetings", "meetingId", mid), mem = member(mid, uid), r = ok(m != null && mem != null);
        r.addProperty("meetingId", mid);
        if (m == null || mem == null) return r;
        r.addProperty("status", Integer.parseInt(s(m, "status")));
        r.add("meetingUser", memberOut(mem));
        if (m.has("currentSlider")) r.add("currentSlider", m.get("currentSlider").deepCopy());
        return r;
    }

    /** Stores the meeting's current slide and returns it with meetingId (the /meeting/sync/result payload). */
    synchronized JsonObject slide(int mid, int agendaId, int attachmentId, int pageIndex, boolean changeAgenda) {
        JsonObject m = row("meetings", "meetingId", mid), c = new JsonObject();
        c.addProperty("agendaId", agendaId);
        c.addProperty("attachmentId", attachmentId);
        c.addProperty("pageIndex", pageIndex);
        if (m != null) m.add("currentSlider", c.deepCopy());
        JsonObject a = row("agendas", "agendaId", agendaId);
        if (changeAgenda && a != null) play(mid, a);
        c.addProperty("meetingId", mid);
        c.addProperty("changeAgenda", changeAgenda);
        return c;
    }

    synchronized JsonObject slider(int mid) {
        JsonObject m = row("meetings", "meetingId", mid);
        if (m == null || !m.has("currentSlider")) return null;
        JsonObject c = m.getAsJsonObject("currentSlider").deepCopy();
        c.addProperty("meetingId", mid);
        c.addProperty("changeAgenda", false);
        return c;
    }

    /** Status 2 (going) or 3 (ended); a meeting that starts without a current slide opens on its first converted document. */
    synchronized void status(int mid, int status) {
        JsonObject m = row("meetings", "meetingId", mid);
        if (m == null) return;
        m.addProperty("status", String.valueOf(status));
        if (status != 2 || m.has("currentSlider")) return;
        for (JsonObject a : agendas(mid)) {
            for (JsonElement e : a.getAsJsonArray("atts")) {
                if (s(a, "agendaType").equals("issue") && !s(e.getAsJsonObject(), "isTransferImage").equals("N")) {
                    slide(mid, (int) l(a, "agendaId"), (int) l(e.getAsJsonObject(), "attachmentId"), 0, false);
                    return;
                }
            }
        }
    }

    synchronized String dump(String collection) {
        JsonElement e = "codes".equals(collection) ? gson.toJsonTree(codes) : db.get(collection);
        return e == null ? null : e.toString();
    }

    synchronized String code(String phone) {
        return codes.get(phone);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- helpers ----

    boolean codeOk(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : rows("users")) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    JsonObject userByUnionid(String unionid) {
        for (JsonObject u : rows("users")) if (u.has("unionid") && s(u, "unionid").equals(unionid)) return u;
        return null;
    }

    JsonObject member(long mid, long uid) {
        for (JsonObject m : rows("members", "meetingId", mid)) if (l(m, "userId") == uid) return m;
        return null;
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> rows(String table, String key, long value) {
        List<JsonObject> l = rows(table);
        l.removeIf(o -> l(o, key) != value);
        return l;
    }

    JsonObject row(String table, String key, long value) {
        List<JsonObject> l = rows(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject ok(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    /** Adds each key/value pair the object lacks. */
    static void def(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (!o.has((String) kv[i])) o.add((String) kv[i], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(Map<String, String> p, String k) {
        return parse(p.get(k));
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static long time(String s, String pattern, long otherwise) {
        try {
            return new SimpleDateFormat(pattern).parse(s).getTime();
        } catch (Exception e) {
            return otherwise;
        }
    }

    static long midnight(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static void dates(JsonElement e, long midnight) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) dates(x, midnight);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            Matcher m = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? REL.matcher(v.getAsString()) : null;
            if (m != null && m.matches())
                en.setValue(new JsonPrimitive(midnight + Integer.parseInt(m.group(1)) * DAY
                        + (Integer.parseInt(m.group(2)) * 60L + Integer.parseInt(m.group(3))) * 60000L));
            else dates(v, midnight);
        }
    }
}
