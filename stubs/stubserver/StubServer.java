// Stand-in for the app's backend server (not to be had): JDK HttpServer + fastjson, all state in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

public class StubServer {
    private static final long DAY = 86400000L;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final JSONObject seed;
    private final Random rnd = new Random();
    private final String secret = Long.toHexString(rnd.nextLong());
    private int seq = 10000;
    private final Map<String, JSONObject> users = new HashMap<>(), byId = new HashMap<>(), tokens = new HashMap<>(),
            locs = new HashMap<>(), orders = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), addr = new HashMap<>(), aliasOf = new HashMap<>();
    private final Map<Integer, String[]> couples = new HashMap<>(), reqs = new HashMap<>();
    private final Map<Integer, List<JSONObject>> plans = new HashMap<>(), days = new HashMap<>();
    private final Map<String, List<JSONObject>> points = new HashMap<>(), pushes = new HashMap<>();
    private final List<JSONObject> msgs = new ArrayList<>(), feedback = new ArrayList<>();

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        seed = JSON.parseObject(read(StubServer.class.getResourceAsStream("seed.json")));
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String userId(String phone) {
        JSONObject u = users.get(phone);
        return u == null ? null : u.getString("id");
    }

    public synchronized String partnerOf(String userId) {
        Integer c = coupleOf(userId);
        return c == null ? null : partner(c, userId);
    }

    public synchronized List<JSONObject> messages(String userId) {
        return inbox(userId);
    }

    public synchronized List<JSONObject> points(String userId) {
        return new ArrayList<>(points.getOrDefault(userId, Collections.emptyList()));
    }

    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Puts every token of the user past its expiration. */
    public synchronized void expireTokens(String userId) {
        for (JSONObject t : tokens.values()) if (userId.equals(t.getString("uid"))) t.put("exp", 0L);
    }

    /** Billing stand-in: only a test's own call pays an order. */
    public synchronized void markPaid(String orderId) {
        JSONObject o = orders.get(orderId), u = byId.get(o.getString("uid"));
        if (!"unpaid".equals(o.getString("status")) || u == null) return;
        o.put("status", "success");
        long base = Math.max(System.currentTimeMillis(), u.getLongValue("vipExpires"));
        u.put("vipExpires", base + goods(o.getIntValue("goodsId")).getIntValue("effectiveDays") * DAY);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = read(ex.getRequestBody());
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path);
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("json")) form(body, p);
        JSONObject r = new JSONObject(true).fluentPut("code", 200).fluentPut("msg", "");
        try {
            r.put("data", route(path, p, body, ex.getRequestHeaders().getFirst("token")));
        } catch (Fail f) {
            r.fluentPut("code", f.code).put("msg", f.getMessage());
        } catch (RuntimeException e) {
            r.fluentPut("code", 400).put("msg", "参数错误");
        }
        byte[] out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String path, Map<String, String> p, String body, String token) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/app/config":
                return seed.getJSONObject("config").toJSONString();
            case "/login/app/code": {
                String phone = p.get("username");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "手机号码不正确");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone, c);
                System.out.println("[sms] " + phone + " code " + c);
                return null;
            }
            case "/login/app/phone": {
                String phone = p.get("username"), c = p.get("code");
                if (c == null || !c.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
                codes.remove(phone);
                JSONObject u = users.get(phone);
                if (u == null) u = register(phone, p.get("appId"), now);
                return login(u, p, now);
            }
            case "/push/poll": {
                List<JSONObject> q = pushes.remove(p.get("alias"));
                return q == null ? Collections.emptyList() : q;
            }
            case "/push/send": // also after logout or account deletion: it reaches the user's other devices
                push(p.get("userId"), p.get("type"), p.get("content"));
                return null;
        }
        JSONObject t = token == null ? null : tokens.get(token);
        if (t == null || !byId.containsKey(t.getString("uid"))) throw new Fail(304, "登录已失效，请重新登录");
        if (t.getLongValue("exp") < now) throw new Fail(302, "登录已过期，请重新登录");
        String uid = t.getString("uid");
        JSONObject me = byId.get(uid);
        Integer cid = coupleOf(uid);
        String pid = cid == null ? null : partner(cid, uid);
        switch (path) {
            case "/login/app/token":
                return login(me, p, now);
            case "/check/token/valid":
                return null;
            case "/logout":
                tokens.remove(token);
                return null;
            case "/user/delete":
                if (cid != null) unbind(cid, pid);
                users.remove(me.getString("username"));
                byId.remove(uid);
                endSessions(uid);
                return null;
            case "/user/info":
                return me;
            case "/couple/query": {
                if (pid == null) return null;
                JSONObject o = byId.get(pid);
                return new JSONObject().fluentPut("id", pid).fluentPut("username", o.get("username"))
                        .fluentPut("nickname", o.get("nickname")).fluentPut("coupleId", cid)
                        .fluentPut("vipExpires", o.get("vipExpires")).fluentPut("location", locs.get(pid));
            }
            case "/couple/bind": {
                String phone = p.get("username");
                if (me.getString("username").equals(phone)) throw new Fail(400, "不能绑定自己");
                JSONObject to = users.get(phone);
                if (cid != null || to != null && coupleOf(to.getString("id")) != null) throw new Fail(400, "您或对方已绑定他人");
                reqs.put(++seq, new String[]{uid, phone});
                if (to == null) throw new Fail(307, "对方尚未注册，请求将在其注册后送达");
                request(seq, me, to.getString("id"), now);
                return null;
            }
            case "/couple/agree": {
                JSONObject m = msg(uid, p.get("id"));
                String[] r = reqs.get(m.getInteger("relatedId"));
                if (m.getIntValue("type") != 1 || r == null || !byId.containsKey(r[0])) throw new Fail(400, "请求已失效");
                if (cid != null || coupleOf(r[0]) != null) throw new Fail(400, "您或对方已绑定他人");
                reqs.remove(m.getInteger("relatedId"));
                couples.put(++seq, new String[]{r[0], uid});
                m.put("status", 2);
                push(r[0], "2", null);
                push(uid, "2", null);
                return null;
            }
            case "/couple/unbind":
                if (cid == null || cid != Integer.parseInt(p.get("id"))) throw new Fail(317, "关系已解除");
                unbind(cid, pid);
                return null;
            case "/msg/unread/count":
                return (int) inbox(uid).stream().filter(m -> m.getIntValue("status") == 0).count();
            case "/msg/list": {
                List<JSONObject> l = inbox(uid);
                Collections.reverse(l);
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
                int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "20")));
                int from = Math.min((page - 1) * size, l.size());
                return new JSONObject().fluentPut("records", new ArrayList<>(l.subList(from, Math.min(from + size, l.size()))))
                        .fluentPut("total", l.size()).fluentPut("current", page).fluentPut("size", size)
                        .fluentPut("pages", (l.size() + size - 1) / size);
            }
            case "/msg/read":
                if ("0".equals(p.get("id"))) {
                    for (JSONObject m : inbox(uid)) if (m.getIntValue("status") == 0) m.put("status", 1);
                } else {
                    JSONObject m = msg(uid, p.get("id"));
                    if (m.getIntValue("status") == 0) m.put("status", 1);
                }
                return null;
            case "/location/upload": {
                List<JSONObject> l = points.computeIfAbsent(uid, k -> new ArrayList<>());
                for (Object o : JSON.parseArray(body)) {
                    JSONObject q = (JSONObject) o, pt = new JSONObject().fluentPut("userId", uid);
                    for (String k : new String[]{"lat", "lng", "accuracy", "speed", "time"}) pt.put(k, q.get(k));
                    l.add(pt);
                    JSONObject last = locs.get(uid);
                    if (last == null || last.getLongValue("time") <= q.getLongValue("time"))
                        locs.put(uid, new JSONObject().fluentPut("lat", q.get("lat")).fluentPut("lng", q.get("lng"))
                                .fluentPut("address", addr.get(uid)).fluentPut("time", q.get("time")));
                }
                return null;
            }
            case "/location/track": {
                String who = p.get("userId");
                if (!who.equals(uid) && !who.equals(pid)) throw new Fail(400, "无权查看该用户的轨迹");
                long s = Long.parseLong(p.get("start")), e = Long.parseLong(p.get("end"));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject pt : points.getOrDefault(who, Collections.emptyList()))
                    if (pt.getLongValue("time") >= s && pt.getLongValue("time") <= e) l.add(pt);
                l.sort(Comparator.comparingLong(x -> x.getLongValue("time")));
                return l;
            }
            case "/couple/appointmentplan/query":
                return list(plans, cid, "time");
            case "/couple/appointmentplan/add":
                need(cid);
                plans.computeIfAbsent(cid, k -> new ArrayList<>()).add(new JSONObject().fluentPut("id", ++seq)
                        .fluentPut("userId", uid).fluentPut("time", Long.parseLong(p.get("time")))
                        .fluentPut("address", p.get("address")).fluentPut("lat", num(p.get("lat")))
                        .fluentPut("lng", num(p.get("lng"))).fluentPut("remark", p.get("remark")));
                return null;
            case "/couple/appointmentplan/delete":
                return delete(plans, cid, p.get("id"));
            case "/couple/loversday/query":
                return list(days, cid, "date");
            case "/couple/loversday/add":
                need(cid);
                days.computeIfAbsent(cid, k -> new ArrayList<>()).add(new JSONObject().fluentPut("id", ++seq)
                        .fluentPut("name", p.get("name")).fluentPut("date", Long.parseLong(p.get("date"))));
                return null;
            case "/couple/loversday/delete":
                return delete(days, cid, p.get("id"));
            case "/feedback/add":
                feedback.add(new JSONObject().fluentPut("userId", uid).fluentPut("version", p.get("version"))
                        .fluentPut("channel", p.get("channel")).fluentPut("content", p.get("content")).fluentPut("time", now));
                return null;
            case "/goods/app/list":
                return seed.getJSONArray("goods");
            case "/pay/order": {
                JSONObject g = goods(Integer.parseInt(p.get("goodsId")));
                int method = Integer.parseInt(p.get("payMethod"));
                String id = "P" + now + ++seq, pay;
                if (method == 0) {
                    // The order string here carries only three fields and signs itself with an MD5
                    // of the text plus a secret drawn at random on each run, so the Alipay SDK
                    // cannot verify it. A real Alipay app order string is signed with the
                    // merchant's RSA key.
                    pay = "out_trade_no=" + id + "&total_amount=" + g.getString("nowPrice") + "&subject=" + enc(g.getString("name"));
                    pay += "&sign=" + md5(pay);
                } else if (method == 1) {
                    // The partner id is a fixed value, and the sign is an MD5 of the JSON text
                    // plus the per-run secret, written in lowercase hex. WeChat Pay's app sign is
                    // made differently: it is computed over the sorted key=value pairs using the
                    // merchant API key, so the WeChat SDK would reject this request.
                    JSONObject w = new JSONObject(true).fluentPut("appid", seed.getJSONObject("config")
                            .getJSONObject("shareInfo").get("wxAppId")).fluentPut("partnerid", "1900000109")
                            .fluentPut("prepayid", "wx" + id).fluentPut("package", "Sign=WXPay")
                            .fluentPut("noncestr", md5(id + now).substring(0, 16)).fluentPut("timestamp", String.valueOf(now / 1000));
                    pay = w.fluentPut("sign", md5(w.toJSONString())).toJSONString();
                } else throw new Fail(400, "不支持的支付方式");
                orders.put(id, new JSONObject().fluentPut("uid", uid).fluentPut("goodsId", g.get("id"))
                        .fluentPut("status", "unpaid").fluentPut("time", now));
                return new JSONObject().fluentPut("orderId", id).fluentPut("paymentBody", pay).fluentPut("payMethod", method);
            }
            case "/pay/order/status": {
                JSONObject o = orders.get(p.get("orderId"));
                if (o == null || !uid.equals(o.getString("uid"))) throw new Fail(400, "订单不存在");
                if ("unpaid".equals(o.getString("status")) && now - o.getLongValue("time") > 1800000L) o.put("status", "closed");
                return o.getString("status");
            }
            case "/push/alias":
                aliasOf.put(uid, p.get("alias"));
                return null;
        }
        throw new Fail(404, "接口不存在");
    }

    private JSONObject register(String phone, String appId, long now) {
        String id = String.valueOf(++seq);
        JSONObject u = new JSONObject().fluentPut("id", id).fluentPut("username", phone).fluentPut("nickname", phone)
                .fluentPut("status", 0).fluentPut("appId", appId).fluentPut("createTime", now);
        users.put(phone, u);
        byId.put(id, u);
        for (Map.Entry<Integer, String[]> r : reqs.entrySet())
            if (phone.equals(r.getValue()[1]) && byId.containsKey(r.getValue()[0]))
                request(r.getKey(), byId.get(r.getValue()[0]), id, now);
        return u;
    }

    private JSONObject login(JSONObject u, Map<String, String> p, long now) {
        if (p.containsKey("address")) addr.put(u.getString("id"), p.get("address"));
        u.put("loginTime", now);
        endSessions(u.getString("id")); // one live session: the newest login wins
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new JSONObject().fluentPut("uid", u.get("id")).fluentPut("exp", now + 30 * DAY));
        return new JSONObject().fluentPut("tokenInfo", new JSONObject().fluentPut("token", token)
                .fluentPut("expiration", now + 30 * DAY)).fluentPut("userInfo", u);
    }

    private void endSessions(String uid) {
        tokens.values().removeIf(x -> uid.equals(x.getString("uid")));
    }

    private void request(int rid, JSONObject from, String to, long now) {
        String text = from.getString("username") + "请求与你绑定情侣关系";
        msgs.add(new JSONObject().fluentPut("id", ++seq).fluentPut("type", 1).fluentPut("fromUserId", from.get("id"))
                .fluentPut("fromUsername", from.get("username")).fluentPut("toUserId", to).fluentPut("content", text)
                .fluentPut("time", now).fluentPut("status", 0).fluentPut("relatedId", rid));
        push(to, "1", text);
    }

    private void unbind(int cid, String pid) {
        couples.remove(cid);
        plans.remove(cid);
        days.remove(cid);
        push(pid, "2", null);
    }

    private void push(String uid, String type, String content) {
        if (uid != null) pushes.computeIfAbsent(aliasOf.getOrDefault(uid, uid), k -> new ArrayList<>())
                .add(new JSONObject().fluentPut("msgType", type).fluentPut("content", content));
    }

    private Integer coupleOf(String uid) {
        for (Map.Entry<Integer, String[]> c : couples.entrySet())
            if (Arrays.asList(c.getValue()).contains(uid)) return c.getKey();
        return null;
    }

    private String partner(int cid, String uid) {
        String[] c = couples.get(cid);
        return c[0].equals(uid) ? c[1] : c[0];
    }

    private List<JSONObject> inbox(String uid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : msgs) if (uid.equals(m.getString("toUserId"))) l.add(m);
        return l;
    }

    private JSONObject msg(String uid, String id) {
        for (JSONObject m : inbox(uid)) if (m.getString("id").equals(id)) return m;
        throw new Fail(400, "消息不存在");
    }

    private static void need(Integer cid) {
        if (cid == null) throw new Fail(400, "请先绑定对象");
    }

    private List<JSONObject> list(Map<Integer, List<JSONObject>> map, Integer cid, String key) {
        if (cid == null) return Collections.emptyList();
        List<JSONObject> l = new ArrayList<>(map.getOrDefault(cid, Collections.emptyList()));
        l.sort(Comparator.comparingLong(x -> x.getLongValue(key)));
        return l;
    }

    private Object delete(Map<Integer, List<JSONObject>> map, Integer cid, String id) {
        need(cid);
        if (!map.getOrDefault(cid, new ArrayList<>()).removeIf(x -> x.getString("id").equals(id))) throw new Fail(400, "记录不存在");
        return null;
    }

    private JSONObject goods(int id) {
        for (Object g : seed.getJSONArray("goods")) if (((JSONObject) g).getIntValue("id") == id) return (JSONObject) g;
        throw new Fail(400, "商品不存在");
    }

    private static Double num(String s) {
        return s == null || s.isEmpty() ? null : Double.valueOf(s);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((s + secret).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
