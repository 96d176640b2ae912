/*
 * Stand-in for the tfbclient app's own API server (HttpUrl.BASE_URL), for tests and local runs.
 * A small working server, not canned answers: every reply is computed from the request and from what is
 * stored. State lives in memory (class Store), seeded from the classpath resource /tfbstub-seed.json
 * (stubs/data/tfbstub-seed.json); a new server starts from the seed again.
 *
 * Wire protocol (the app's side: request.net.HttpApi and newyonghu.net.RxApi):
 *   POST /<methodName>, form-urlencoded, field "data" = the request JSON. HTTP 200 always; the reply is a
 *   JSON object in the shape of the app's bean (com.garrofen.tfbclient.bean.*) with result_code
 *   (1 SUCCESS, -1 FAILED, -3 NODATA = empty list or page, 100 INVALID = malformed phone, 101 INVALID_KEY =
 *   no token, 104 INCORRECT = unknown token, 400 unknown method, 500 server error) and result_msg.
 *   Lists are newest first and paged by page_no (1-based) and page_size (default 25 = HttpUrl.PAGE_SIZE).
 *   GET serves the update package named by the version record (download/...) and a small PNG for every
 *   upload/....png image path. Image fields the app loads as given are full URLs of this server; fields the
 *   app prefixes with a host of its own (mall pic, categoryGoodsList and recovery-order img_link) are the
 *   relative paths.
 *
 * Seeded logins and codes:
 *   - 13800000001 / password 123456: user 1 "回收小王", balance 128.50, 320 points, exp 1500 (Lv.2), two
 *     addresses (11 default, 12), one bank card (21), 26 account-log rows, 6 points rows, 28 messages,
 *     7 orders in every status (0 未接单, 1 进行中, 2 已取消, 3 已完成); order 201705090006 is status 1 cash
 *     (pay_type 4) waiting for ordersConfirmPay; order 201705020003 is completed and not yet rated.
 *   - 13800000002 / password 654321: user 2 "新用户", balance 0.00, no addresses, cards, orders or messages.
 *   - Logins answer a new token each time; a token stays valid until userPassword changes the password.
 *   - SMS (commonSms): every code issued is "246810" (seed "sms_code"; an empty value gives random codes). It
 *     is kept per phone and type and used up by the call that checks it: userFastLogin checks type 0,
 *     userPassword type 0 (for the user's own phone), userUpdatePhone type 3 (for the new phone).
 *     userFastLogin with an unknown phone registers a new user.
 *   - WeChat (userWxlogin): code "wx-code-user1" is user 1's open id "oTFB_wx_0001"; any other code c maps
 *     to open id "wx_" + c, and an open id seen for the first time gets a new user (no phone, no password).
 *     A missing code fails (-1).
 *   - Level cards (userGiftList): six cards, levels 1-6, not in level order; share (commonShareUrl): one
 *     title, description and url.
 *   - Version (systemGetVersion, version_type "user"): 2.3.1 (force "2.0.0", so an optional update for the
 *     app's 2.3.0); its url is url() + "download/tfbclient-2.3.1.apk".
 *
 * API: ApiServer.start(port) (0 = a free port; binds 127.0.0.1), getPort(), url(), stop(); for tests
 * table(name) gives a table's stored records to change in place (e.g. the "versions" record);
 * main(args): port args[0], default 8080, prints the url and serves until killed.
 */
package tfbstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import static tfbstub.Store.fmt;
import static tfbstub.Store.money;
import static tfbstub.Store.s;

public class ApiServer {

    static final int SUCCESS = 1;
    static final int FAILED = -1;
    static final int NODATA = -3;
    static final int INVALID = 100;
    static final int INVALID_KEY = 101;
    static final int INCORRECT = 104;
    static final int UNKNOWN_METHOD = 400;
    static final int SERVER_ERROR = 500;
    static final int PAGE_SIZE = 25;
    /** Most orders a user may have waiting (status 0), as the app's failure toast says. */
    static final int MAX_OPEN_ORDERS = 5;
    /** Points for rating an order. */
    static final int RATING_POINTS = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A 1x1 grey PNG, served for every upload/....png path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store("/tfbstub-seed.json");
    private final Map<String, Function<JsonObject, JsonObject>> api = new HashMap<>();
    private volatile boolean log;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tfbstub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);

        api.put("commonSms", this::commonSms);
        api.put("userLogin", this::userLogin);
        api.put("userFastLogin", this::userFastLogin);
        api.put("userWxlogin", this::userWxlogin);
        api.put("userInfo", this::userInfo);
        api.put("userUpdateUserInfo", this::userUpdateUserInfo);
        api.put("userIsPwd", this::userIsPwd);
        api.put("userUpdatePhone", this::userUpdatePhone);
        api.put("userPassword", this::userPassword);
        api.put("userAddIdea", this::userAddIdea);
        api.put("accountTransactionSum", this::accountTransactionSum);
        api.put("accountLog", this::accountLog);
        api.put("accountCashList", this::accountCashList);
        api.put("accountCash", this::accountCash);
        api.put("userBankList", this::userBankList);
        api.put("userBankAdd", this::userBankAdd);
        api.put("userBankRemove", this::userBankRemove);
        api.put("userAddressList", this::userAddressList);
        api.put("userAddressAdd", this::userAddressAdd);
        api.put("userAddressUpdate", this::userAddressUpdate);
        api.put("userDeleteAddress", this::userDeleteAddress);
        api.put("categoryList", this::categoryList);
        api.put("categoryGoods", this::categoryGoods);
        api.put("categoryGoodsList", this::categoryGoodsList);
        api.put("integralMalllist", this::integralMalllist);
        api.put("userPointsList", this::userPointsList);
        api.put("userGiftList", this::userGiftList);
        api.put("commonShareUrl", this::commonShareUrl);
        api.put("userPoints", this::userPoints);
        api.put("notifyLists", this::notifyLists);
        api.put("notifyClearNotify", this::notifyClearNotify);
        api.put("systemGetVersion", this::systemGetVersion);
        api.put("orderLists", this::orderLists);
        api.put("ordersDetail", this::ordersDetail);
        api.put("ordersConfirmPay", this::ordersConfirmPay);
        api.put("ordersCanel", this::ordersCanel);
        api.put("recoveryOrdersPublish", this::recoveryOrdersPublish);
        api.put("recoveryOrdersList", this::recoveryOrdersList);
        api.put("recoveryOrdersDetail", this::recoveryOrdersDetail);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests: the stored records of one table (e.g. "versions"), to change a record in place. */
    public synchronized List<JsonObject> table(String name) {
        return store.table(name);
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ==================== HTTP plumbing ====================

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String data = formField(readAll(ex.getRequestBody()), "data");
            JsonObject reply;
            synchronized (this) {
                reply = call(path, data);
            }
            if (log) {
                System.out.println("POST /" + path + " " + data + " -> " + reply.get("result_code"));
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String method, String data) {
        Function<JsonObject, JsonObject> endpoint = api.get(method);
        if (endpoint == null) {
            return reply(UNKNOWN_METHOD, "未知的接口: " + method);
        }
        try {
            JsonObject q;
            try {
                q = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException e) {
                return reply(FAILED, "参数格式错误");
            }
            return endpoint.apply(q);
        } catch (Fail f) {
            JsonObject r = new JsonObject();
            r.addProperty("result_code", f.code);
            r.add("result_msg", f.msg);
            return r;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(SERVER_ERROR, "服务器错误: " + e);
        }
    }

    /** GET: the update package of a version record, or a small PNG for an upload/ image path. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = null;
        synchronized (this) {
            JsonObject version = store.find("versions", "path", path);
            if (version != null) {
                body = packageBytes(s(version, "version"));
                type = "application/vnd.android.package-archive";
            }
        }
        if (body == null && path.startsWith("upload/") && path.endsWith(".png")) {
            body = PNG;
            type = "image/png";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, type, body);
    }

    /** A generated stand-in update package (not a real APK): 32 KB of text naming the version. */
    private static byte[] packageBytes(String version) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 32 * 1024) {
            sb.append("tfbstub stand-in update package, tfbclient ").append(version).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    // ==================== replies and request helpers ====================

    /** Ends a request with a result code and message (the message may be an object, e.g. {"msg": ...}). */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonElement msg;

        Fail(int code, JsonElement msg) {
            super(null, null, false, false);
            this.code = code;
            this.msg = msg;
        }
    }

    private static Fail fail(int code, String msg) {
        return new Fail(code, new JsonPrimitive(msg));
    }

    /** A failure whose result_msg is {"msg": text}, as beans with a ResultMsg{msg} class read it. */
    private static Fail failMsg(String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("msg", msg);
        return new Fail(FAILED, m);
    }

    /** The user's record of the table whose key field holds value; FAILED with the message when there is none. */
    private JsonObject own(String table, String key, String value, JsonObject user, String missing) {
        JsonObject row = store.findOwn(table, key, value, user);
        if (row == null) {
            throw fail(FAILED, missing);
        }
        return row;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result_code", code);
        r.addProperty("result_msg", msg);
        return r;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = reply(SUCCESS, msg);
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject r = reply(SUCCESS, msg);
        if (data instanceof Number) {
            r.addProperty("data", (Number) data);
        } else if (data instanceof Boolean) {
            r.addProperty("data", (Boolean) data);
        } else {
            r.addProperty("data", String.valueOf(data));
        }
        return r;
    }

    /** SUCCESS with the rows, or NODATA with an empty array when there are none. */
    private static JsonObject list(List<JsonObject> rows) {
        if (rows.isEmpty()) {
            JsonObject r = reply(NODATA, "暂无数据");
            r.add("data", new JsonArray());
            return r;
        }
        return ok("获取成功", Store.array(rows));
    }

    /** The page asked for by page_no (1-based) and page_size (default PAGE_SIZE). */
    private static List<JsonObject> page(JsonObject q, List<JsonObject> rows) {
        int no = Math.max(1, num(q, "page_no", 1));
        int size = num(q, "page_size", PAGE_SIZE);
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        long from = (long) (no - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }

    /** A request value as text, or null when absent or null. */
    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A trimmed request value that must not be empty. */
    private static String required(JsonObject q, String key, String msg) {
        String v = str(q, key);
        if (v == null || v.trim().isEmpty()) {
            throw fail(FAILED, msg);
        }
        return v.trim();
    }

    private static int num(JsonObject q, String key, int def) {
        String v = str(q, key);
        try {
            return v == null ? def : new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 11 digits starting with 1, else INVALID (100). */
    private static String phone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw fail(INVALID, "手机号格式不正确");
        }
        return phone.trim();
    }

    /** The user of the request's token: no token gives INVALID_KEY (101), an unknown one INCORRECT (104). */
    private JsonObject auth(JsonObject q) {
        String token = str(q, "token");
        if (token == null || token.isEmpty()) {
            throw fail(INVALID_KEY, "缺少token，请先登录");
        }
        JsonObject user = store.userOfToken(token);
        if (user == null) {
            throw fail(INCORRECT, "登录已过期，请重新登录");
        }
        return user;
    }

    /** A full URL of this server for a stored relative path ("" stays ""). */
    private String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : url() + path;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, s(from, k));
        }
        return o;
    }

    private void addPoints(JsonObject user, int points, String type) {
        user.addProperty("integral", Store.i(user, "integral") + points);
        JsonObject p = new JsonObject();
        p.addProperty("user_id", s(user, "user_id"));
        p.addProperty("change_score", String.valueOf(points));
        p.addProperty("type", type);
        p.addProperty("date", Store.now());
        store.table("points").add(p);
    }

    // ==================== login and account ====================

    private JsonObject commonSms(JsonObject q) {
        String phone = phone(str(q, "phone"));
        String type = str(q, "type") == null ? "0" : str(q, "type");
        JsonObject data = new JsonObject();
        data.addProperty("sms_code", store.issueSms(phone, type));
        return ok("验证码已发送", data);
    }

    private JsonObject loginReply(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", store.issueToken(user));
        data.addProperty("type", "0");
        data.addProperty("user_id", Store.i(user, "user_id"));
        data.add("huanxin", pick(user, "easemob", "easepas", "uuid"));
        return ok("登录成功", data);
    }

    private JsonObject userLogin(JsonObject q) {
        String phone = phone(str(q, "phone"));
        JsonObject user = store.find("users", "phone", phone);
        String password = str(q, "password");
        if (user == null || s(user, "password").isEmpty() || !s(user, "password").equals(password)) {
            throw fail(FAILED, "账号或密码错误");
        }
        return loginReply(user);
    }

    private JsonObject userFastLogin(JsonObject q) {
        String phone = phone(str(q, "phone"));
        if (!store.useSms(phone, "0", str(q, "vcode"))) {
            throw fail(FAILED, "验证码错误");
        }
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            user = store.newUser(phone, "", "用户" + phone.substring(7));
        }
        return loginReply(user);
    }

    private JsonObject userWxlogin(JsonObject q) {
        String code = required(q, "code", "微信授权失败");
        String openid = store.wxOpenid(code);
        JsonObject user = store.find("users", "wx_openid", openid);
        if (user == null) {
            user = store.newUser("", openid, "微信用户");
            user.addProperty("username", "微信用户" + s(user, "user_id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Store.i(user, "user_id"));
        data.addProperty("token", store.issueToken(user));
        data.addProperty("wx_openid", openid);
        data.add("huanxin", pick(user, "uuid", "easemob", "easepas"));
        return ok("登录成功", data);
    }

    private JsonObject userInfo(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject data = pick(user, "user_id", "account", "easemob", "easepas", "username", "phone", "resident",
                "sex", "birthday", "uuid", "type");
        data.addProperty("avatar", img(s(user, "avatar")));
        String defaultAddress = "";
        for (JsonObject a : store.ofUser("addresses", user)) {
            if (Store.i(a, "setDefaultAddress") == 1) {
                defaultAddress = s(a, "area") + s(a, "address") + s(a, "room");
            }
        }
        data.addProperty("default_address", defaultAddress);
        data.addProperty("integral", Store.i(user, "integral"));
        data.addProperty("exp", Store.i(user, "exp"));
        return ok("获取成功", data);
    }

    private JsonObject userUpdateUserInfo(JsonObject q) {
        JsonObject user = auth(q);
        String username = str(q, "username");
        String resident = str(q, "resident");
        if (username == null && resident == null) {
            throw fail(FAILED, "没有要修改的信息");
        }
        if ((username != null && username.trim().isEmpty()) || (resident != null && resident.trim().isEmpty())) {
            throw fail(FAILED, "修改的信息不能为空");
        }
        if (username != null) {
            user.addProperty("username", username.trim());
        }
        if (resident != null) {
            user.addProperty("resident", resident.trim());
        }
        return ok("修改成功", true);
    }

    private JsonObject userIsPwd(JsonObject q) {
        JsonObject user = auth(q);
        String phone = str(q, "phone");
        if (phone != null && !phone.equals(s(user, "phone"))) {
            throw failMsg("手机号不匹配");
        }
        if (s(user, "password").isEmpty()) {
            throw failMsg("未设置密码");
        }
        if (!s(user, "password").equals(str(q, "password"))) {
            throw failMsg("密码错误");
        }
        return ok("验证成功", true);
    }

    private JsonObject userUpdatePhone(JsonObject q) {
        JsonObject user = auth(q);
        String phone = phone(str(q, "phone"));
        JsonObject owner = store.find("users", "phone", phone);
        if (owner != null && owner != user) {
            throw fail(FAILED, "该手机号已被绑定");
        }
        if (!store.useSms(phone, "3", str(q, "vcode"))) {
            throw fail(FAILED, "验证码错误");
        }
        user.addProperty("phone", phone);
        return ok("换绑成功", phone);
    }

    private JsonObject userPassword(JsonObject q) {
        JsonObject user = auth(q);
        String phone = str(q, "phone");
        if (phone != null && !phone.equals(s(user, "phone"))) {
            throw fail(FAILED, "手机号不匹配");
        }
        String password = str(q, "password");
        if (password == null || password.length() < 6) {
            throw fail(FAILED, "密码至少6位");
        }
        if (!store.useSms(s(user, "phone"), "0", str(q, "vcode"))) {
            throw fail(FAILED, "验证码错误");
        }
        user.addProperty("password", password);
        store.revokeTokens(user);
        return ok("修改成功，请重新登录", "");
    }

    private JsonObject userAddIdea(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject idea = new JsonObject();
        idea.addProperty("id", store.nextId("ideas", "id"));
        idea.addProperty("user_id", s(user, "user_id"));
        idea.addProperty("content", required(q, "content", "反馈内容不能为空"));
        idea.addProperty("create_time", Store.now());
        store.table("ideas").add(idea);
        return ok("提交成功", Store.i(idea, "id"));
    }

    // ==================== wallet and bank cards ====================

    private JsonObject accountTransactionSum(JsonObject q) {
        JsonObject user = auth(q);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : store.ofUser("orders", user)) {
            if ("3".equals(s(o, "status"))) {
                sum = sum.add(money(s(o, "pay_amnt")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_amnt", fmt(sum));
        return ok("获取成功", data);
    }

    private JsonObject accountLog(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : page(q, store.ofUser("account_log", user))) {
            rows.add(pick(e, "id", "user_id", "amnt", "mark", "type", "create_time"));
        }
        return list(rows);
    }

    private JsonObject accountCashList(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.ofUser("withdrawals", user)) {
            if ("0".equals(s(w, "status"))) {
                rows.add(pick(w, "create_time", "amnt"));
            }
        }
        return list(rows);
    }

    private JsonObject accountCash(JsonObject q) {
        JsonObject user = auth(q);
        BigDecimal amount;
        try {
            amount = new BigDecimal(required(q, "amnt", "请输入提现金额").replace("¥", "").trim());
        } catch (NumberFormatException e) {
            throw failMsg("提现金额不正确");
        }
        if (amount.signum() <= 0) {
            throw failMsg("提现金额必须大于0");
        }
        if (store.findOwn("banks", "id", str(q, "card_id"), user) == null) {
            throw failMsg("请选择银行卡");
        }
        for (JsonObject w : store.ofUser("withdrawals", user)) {
            if ("0".equals(s(w, "status"))) {
                throw failMsg("已存在未处理的审核");
            }
        }
        BigDecimal balance = money(s(user, "account"));
        if (amount.compareTo(balance) > 0) {
            throw failMsg("账户余额不足");
        }
        user.addProperty("account", fmt(balance.subtract(amount)));
        String time = Store.now();
        JsonObject w = new JsonObject();
        w.addProperty("id", store.nextId("withdrawals", "id"));
        w.addProperty("user_id", s(user, "user_id"));
        w.addProperty("amnt", fmt(amount));
        w.addProperty("card_id", str(q, "card_id"));
        w.addProperty("status", "0");
        w.addProperty("create_time", time);
        store.table("withdrawals").add(w);
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId("account_log", "id"));
        e.addProperty("user_id", s(user, "user_id"));
        e.addProperty("amnt", fmt(amount));
        e.addProperty("mark", "提现");
        e.addProperty("type", "2");
        e.addProperty("create_time", time);
        store.table("account_log").add(e);
        return ok("提现申请已提交", new JsonArray());
    }

    private JsonObject userBankList(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : store.ofUser("banks", user)) {
            rows.add(pick(b, "id", "card_bank", "card_num", "card_user_name", "card_bank_info"));
        }
        return list(rows);
    }

    private JsonObject userBankAdd(JsonObject q) {
        JsonObject user = auth(q);
        String name = required(q, "username", "真实姓名不能为空");
        String number = required(q, "card_num", "银行卡号不能为空").replace(" ", "");
        String info = required(q, "card_bank_info", "开户行信息不能为空");
        if (!number.matches("\\d{12,19}")) {
            throw fail(FAILED, "银行卡号不正确");
        }
        for (JsonObject b : store.ofUser("banks", user)) {
            if (s(b, "card_num").equals(number)) {
                throw fail(FAILED, "该银行卡已绑定");
            }
        }
        int bank = info.indexOf("银行");
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId("banks", "id"));
        card.addProperty("user_id", s(user, "user_id"));
        card.addProperty("card_bank", bank >= 0 ? info.substring(0, bank + 2) : info);
        card.addProperty("card_num", number);
        card.addProperty("card_user_name", name);
        card.addProperty("card_bank_info", info);
        store.table("banks").add(card);
        return ok("添加成功", pick(card, "card_bank", "card_num"));
    }

    private JsonObject userBankRemove(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject card = own("banks", "id", str(q, "id"), user, "银行卡不存在");
        store.table("banks").remove(card);
        return ok("删除成功", true);
    }

    // ==================== addresses ====================

    private JsonObject userAddressList(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.ofUser("addresses", user)) {
            JsonObject row = pick(a, "id", "name", "room", "area", "address", "label", "phone");
            row.addProperty("setDefaultAddress", Store.i(a, "setDefaultAddress"));
            rows.add(row);
        }
        return list(rows);
    }

    /** Checks and copies the address fields of an add or update request into a. */
    private void fillAddress(JsonObject a, JsonObject q, JsonObject user) {
        String name = required(q, "name", "收件人不能为空");
        String phone = phone(str(q, "phone") == null ? null : str(q, "phone").replace(" ", ""));
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("area", required(q, "area", "所在地区不能为空"));
        a.addProperty("address", required(q, "address", "详细地址不能为空"));
        a.addProperty("room", str(q, "room") == null ? "" : str(q, "room").trim());
        a.addProperty("label", String.valueOf(num(q, "label", 0)));
        a.addProperty("lon", str(q, "lon") == null ? "" : str(q, "lon"));
        a.addProperty("lat", str(q, "lat") == null ? "" : str(q, "lat"));
        if ("1".equals(str(q, "setDefaultAddress"))) {
            for (JsonObject other : store.ofUser("addresses", user)) {
                other.addProperty("setDefaultAddress", 0);
            }
            a.addProperty("setDefaultAddress", 1);
        } else if ("0".equals(str(q, "setDefaultAddress"))) {
            a.addProperty("setDefaultAddress", 0);
        }
    }

    private JsonObject userAddressAdd(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("addresses", "id"));
        a.addProperty("user_id", s(user, "user_id"));
        boolean first = store.ofUser("addresses", user).isEmpty();
        fillAddress(a, q, user);
        if (first) {
            a.addProperty("setDefaultAddress", 1);
        }
        store.table("addresses").add(a);
        return ok("添加成功", s(a, "id"));
    }

    private JsonObject userAddressUpdate(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject a = own("addresses", "id", str(q, "address_id"), user, "地址不存在");
        JsonObject copy = a.deepCopy();
        fillAddress(copy, q, user);
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        return ok("修改成功", true);
    }

    private JsonObject userDeleteAddress(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject a = own("addresses", "id", str(q, "id"), user, "地址不存在");
        store.table("addresses").remove(a);
        return ok("删除成功", true);
    }

    // ==================== goods, mall, points, messages, version ====================

    private JsonObject categoryList(JsonObject q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : page(q, store.table("categories"))) {
            JsonObject row = pick(c, "cid", "name", "alias");
            row.addProperty("img_link", img(s(c, "img_link")));
            rows.add(row);
        }
        return list(rows);
    }

    private JsonObject categoryGoods(JsonObject q) {
        String cid = required(q, "cid", "缺少分类");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.table("goods")) {
            if (s(g, "cid").equals(cid)) {
                JsonObject row = pick(g, "gid", "name", "unit");
                row.addProperty("price", money(s(g, "price")));
                row.addProperty("integral", s(g, "integral"));
                row.addProperty("num", 0);
                row.addProperty("img_link", img(s(g, "img_link")));
                rows.add(row);
            }
        }
        return list(rows);
    }

    private JsonObject categoryGoodsList(JsonObject q) {
        String cid = str(q, "cid");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : store.table("goods")) {
            if (cid == null || s(g, "cid").equals(cid)) {
                all.add(g);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : page(q, all)) {
            JsonObject row = pick(g, "name", "unit", "update_time");
            row.addProperty("cat_id", s(g, "cid"));
            row.addProperty("goods_id", s(g, "gid"));
            row.addProperty("img_link", s(g, "img_link"));
            row.addProperty("min_price", s(g, "price"));
            row.addProperty("max_price", s(g, "max_price").isEmpty() ? s(g, "price") : s(g, "max_price"));
            rows.add(row);
        }
        return list(rows);
    }

    private JsonObject integralMalllist(JsonObject q) {
        JsonArray goods = new JsonArray();
        for (JsonObject m : page(q, store.table("mall"))) {
            goods.add(pick(m, "id", "name", "integral", "pic"));
        }
        JsonObject data = new JsonObject();
        data.add("goods_list", goods);
        JsonObject r = goods.size() == 0 ? reply(NODATA, "暂无商品") : reply(SUCCESS, "获取成功");
        r.add("data", data);
        return r;
    }

    private JsonObject userPointsList(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : page(q, store.ofUser("points", user))) {
            rows.add(pick(p, "change_score", "date", "type"));
        }
        return list(rows);
    }

    /** The level cards (seed "gifts"), newest first; the app orders them by level. */
    private JsonObject userGiftList(JsonObject q) {
        auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.table("gifts")) {
            JsonObject row = pick(g, "id", "number", "level", "name", "update_time", "create_time");
            row.addProperty("pic", img(s(g, "pic")));
            rows.add(0, row);
        }
        return list(rows);
    }

    /** The share text and link (seed "share"). */
    private JsonObject commonShareUrl(JsonObject q) {
        return ok("获取成功", pick(store.table("share").get(0), "title", "description", "url"));
    }

    private JsonObject notifyLists(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : page(q, store.where("notifications", "to_user_id", s(user, "user_id")))) {
            JsonObject row = pick(n, "id", "user_id", "to_user_id", "content", "type", "status", "overdue_time",
                    "create_time");
            row.addProperty("avator", "");
            row.addProperty("username", "系统通知");
            rows.add(row);
        }
        return list(rows);
    }

    private JsonObject notifyClearNotify(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> mine = store.where("notifications", "to_user_id", s(user, "user_id"));
        store.table("notifications").removeAll(mine);
        return ok("删除成功", mine.size());
    }

    private JsonObject systemGetVersion(JsonObject q) {
        String type = str(q, "version_type") == null ? "user" : str(q, "version_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.where("versions", "version_type", type)) {
            JsonObject row = pick(v, "version", "force", "description");
            row.addProperty("url", url() + s(v, "path"));
            rows.add(row);
        }
        return list(rows);
    }

    // ==================== orders ====================
    // One table of orders serves both the older order screens (orderLists, ordersDetail, ordersConfirmPay,
    // ordersCanel, userPoints) and the recovery-order screens (recoveryOrders*). status: "0" 未接单,
    // "1" 进行中 (taken), "2" 已取消, "3" 已完成. type: "1" 实时/运送, "2" 预约/上门.

    private static final String[] ORDER_FIELDS = {"order_id", "type", "status", "book_time", "create_time",
            "update_time", "mark", "pay_type", "pay_status", "pay_order_id", "pay_amnt", "comment_status",
            "receive_status", "ship_name", "ship_phone", "ship_area", "ship_address", "ship_lat", "ship_lon"};

    private JsonObject ownOrder(JsonObject q, JsonObject user) {
        return own("orders", "order_id", str(q, "order_id"), user, "订单不存在");
    }

    /** The goods lines of an order with name, unit and image from the catalogue and total = price * num. */
    private List<JsonObject> goodsLines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        if (!order.has("goods")) {
            return lines;
        }
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = store.find("goods", "gid", s(line, "gid"));
            JsonObject c = store.find("categories", "cid", s(g, "cid"));
            JsonObject row = new JsonObject();
            row.addProperty("gid", s(line, "gid"));
            row.addProperty("id", s(line, "gid"));
            row.addProperty("name", s(g, "name"));
            row.addProperty("price", fmt(money(s(line, "price"))));
            row.addProperty("num", s(line, "num"));
            row.addProperty("total", fmt(money(s(line, "price")).multiply(money(s(line, "num")))));
            row.addProperty("unit", s(g, "unit"));
            row.addProperty("img_link", s(g, "img_link"));
            row.addProperty("categorys_name", s(c, "name"));
            lines.add(row);
        }
        return lines;
    }

    private JsonObject orderBase(JsonObject order) {
        JsonObject d = pick(order, ORDER_FIELDS);
        BigDecimal amnt = BigDecimal.ZERO;
        for (JsonObject line : goodsLines(order)) {
            amnt = amnt.add(money(s(line, "total")));
        }
        d.addProperty("amnt", fmt(amnt));
        if (s(order, "pay_amnt").isEmpty()) {
            d.addProperty("pay_amnt", "0.00");
        }
        return d;
    }

    private JsonObject orderUser(JsonObject order) {
        JsonObject user = store.find("users", "user_id", s(order, "user_id"));
        JsonObject u = pick(user, "user_id", "username", "phone");
        u.addProperty("avatar", img(s(user, "avatar")));
        return u;
    }

    /** Adds the driver's fields (all "" while nobody has taken the order). */
    private void addDriver(JsonObject d, JsonObject order, boolean withPhone) {
        JsonObject driver = store.find("drivers", "driver_id", s(order, "driver_id"));
        d.addProperty("driver_id", s(order, "driver_id"));
        d.addProperty("driver_name", s(driver, "name"));
        d.addProperty("plate_num", s(driver, "plate_num"));
        if (withPhone) {
            d.addProperty("driver_phone", s(driver, "phone"));
        }
    }

    /** The orders of the user with that status (100 or none = all) and, when given, that type; newest first. */
    private List<JsonObject> ordersOf(JsonObject user, JsonObject q) {
        int status = num(q, "status", 100);
        String type = str(q, "type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.ofUser("orders", user)) {
            if ((status == 100 || s(o, "status").equals(String.valueOf(status)))
                    && (type == null || s(o, "type").equals(type))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject orderLists(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : page(q, ordersOf(user, q))) {
            JsonObject d = orderBase(o);
            d.add("user", orderUser(o));
            JsonArray goods = new JsonArray();
            for (JsonObject line : goodsLines(o)) {
                goods.add(pick(line, "gid", "name", "price", "num", "total", "unit"));
            }
            d.add("goods", goods);
            rows.add(d);
        }
        return list(rows);
    }

    private JsonObject ordersDetail(JsonObject q) {
        JsonObject order = ownOrder(q, auth(q));
        JsonObject d = orderBase(order);
        d.add("user", orderUser(order));
        JsonObject buyer = store.find("buyers", "user_id", s(order, "buyer_id"));
        if (buyer != null) {
            JsonObject b = pick(buyer, "user_id", "username", "phone", "address", "score");
            b.addProperty("avatar", img(s(buyer, "avatar")));
            int count = 0;
            for (JsonObject o : store.table("orders")) {
                if (s(o, "buyer_id").equals(s(buyer, "user_id")) && "3".equals(s(o, "status"))) {
                    count++;
                }
            }
            b.addProperty("order_count", String.valueOf(count));
            d.add("buyer", b);
        }
        JsonArray goods = new JsonArray();
        for (JsonObject line : goodsLines(order)) {
            goods.add(pick(line, "name", "price", "num", "total", "unit"));
        }
        d.add("goods", goods);
        JsonArray imgs = new JsonArray();
        if (order.has("imgs")) {
            for (JsonElement e : order.getAsJsonArray("imgs")) {
                imgs.add(img(e.getAsString()));
            }
        }
        d.add("imgs", imgs);
        d.addProperty("can_receive", "1".equals(s(order, "status")) ? "1" : "0");
        d.addProperty("confirm_goods", "3".equals(s(order, "status")) ? "1" : "0");
        return ok("获取成功", d);
    }

    private JsonObject ordersConfirmPay(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject order = ownOrder(q, user);
        if (!"1".equals(s(order, "status")) || !"4".equals(s(order, "pay_type"))) {
            throw fail(FAILED, "该订单不是待确认的现金订单");
        }
        String payOrderId = str(q, "pay_order_id");
        String amnt = str(q, "amnt");
        if ((payOrderId != null && !payOrderId.equals(s(order, "pay_order_id")))
                || (amnt != null && money(amnt).compareTo(money(s(order, "pay_amnt"))) != 0)) {
            throw fail(FAILED, "付款信息不符");
        }
        String time = Store.now();
        order.addProperty("status", "3");
        order.addProperty("pay_status", "1");
        order.addProperty("receive_status", "1");
        order.addProperty("update_time", time);
        order.addProperty("confirm_time", time);
        int points = money(s(order, "pay_amnt")).intValue();
        if (points > 0) {
            addPoints(user, points, "1");
            user.addProperty("exp", Store.i(user, "exp") + points);
        }
        return ok("收款成功", true);
    }

    private JsonObject ordersCanel(JsonObject q) {
        JsonObject order = ownOrder(q, auth(q));
        if (!"0".equals(s(order, "status")) && !"1".equals(s(order, "status"))) {
            throw fail(FAILED, "该订单不能取消");
        }
        order.addProperty("status", "2");
        order.addProperty("cancel_reason", str(q, "reason") == null ? "" : str(q, "reason"));
        order.addProperty("update_time", Store.now());
        return ok("已取消订单", true);
    }

    /** The rating of a completed order (AssessmentActivity sends it to userPoints); it earns points. */
    private JsonObject userPoints(JsonObject q) {
        JsonObject user = auth(q);
        JsonObject order = ownOrder(q, user);
        if (!"3".equals(s(order, "status"))) {
            throw fail(FAILED, "订单未完成，不能评价");
        }
        if ("1".equals(s(order, "comment_status"))) {
            throw fail(FAILED, "该订单已评价");
        }
        String buyerId = str(q, "buyer_id");
        if (buyerId != null && !buyerId.equals(s(order, "buyer_id"))) {
            throw fail(FAILED, "商家不符");
        }
        int score = num(q, "score", 0);
        if (score < 1 || score > 5) {
            throw fail(FAILED, "请选择评分");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("score", score);
        rating.addProperty("speed", num(q, "speed", 0));
        rating.addProperty("attitude", num(q, "attitude", 0));
        rating.addProperty("comment", str(q, "comment") == null ? "" : str(q, "comment"));
        rating.addProperty("create_time", Store.now());
        order.add("rating", rating);
        order.addProperty("comment_status", "1");
        addPoints(user, RATING_POINTS, "2");
        return ok("评价成功", RATING_POINTS);
    }

    private JsonObject recoveryOrdersPublish(JsonObject q) {
        JsonObject user = auth(q);
        String type = str(q, "type") == null ? "2" : String.valueOf(num(q, "type", 0));
        if (!"1".equals(type) && !"2".equals(type)) {
            throw fail(FAILED, "订单类型不正确");
        }
        JsonObject a = own("addresses", "id", str(q, "address_id"), user, "请选择地址");
        int open = 0;
        for (JsonObject o : store.ofUser("orders", user)) {
            if ("0".equals(s(o, "status"))) {
                open++;
            }
        }
        if (open >= MAX_OPEN_ORDERS) {
            throw fail(FAILED, "已达到最大下单量" + MAX_OPEN_ORDERS + "单");
        }
        String time = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", store.nextOrderId());
        o.addProperty("user_id", s(user, "user_id"));
        o.addProperty("type", type);
        o.addProperty("status", "0");
        o.addProperty("book_time", str(q, "book_time") == null ? "" : str(q, "book_time").trim());
        o.addProperty("mark", str(q, "mark") == null ? "" : str(q, "mark").trim());
        o.addProperty("create_time", time);
        o.addProperty("update_time", time);
        o.addProperty("address_id", s(a, "id"));
        o.addProperty("ship_name", s(a, "name"));
        o.addProperty("ship_phone", s(a, "phone"));
        o.addProperty("ship_area", s(a, "area"));
        o.addProperty("ship_address", s(a, "address") + s(a, "room"));
        o.addProperty("ship_lat", s(a, "lat"));
        o.addProperty("ship_lon", s(a, "lon"));
        o.addProperty("pay_status", "0");
        o.addProperty("pay_amnt", "0.00");
        o.addProperty("comment_status", "0");
        o.addProperty("receive_status", "0");
        JsonArray goods = new JsonArray();
        if (q.has("goods") && q.get("goods").isJsonArray()) {
            // BeginingOrdersActivity sends the cart as [{gid, num}]; the price is the catalogue's.
            for (JsonElement e : q.getAsJsonArray("goods")) {
                JsonObject line = pick(e.getAsJsonObject(), "gid", "num");
                line.addProperty("price", s(store.find("goods", "gid", s(line, "gid")), "price"));
                goods.add(line);
            }
        }
        o.add("goods", goods);
        o.add("imgs", new JsonArray());
        store.table("orders").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", s(o, "order_id"));
        return ok("下单成功", data);
    }

    private JsonObject recoveryOrdersList(JsonObject q) {
        JsonObject user = auth(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : page(q, ordersOf(user, q))) {
            JsonObject d = orderBase(o);
            d.addProperty("id", s(o, "order_id"));
            d.addProperty("user_id", s(o, "user_id"));
            d.addProperty("buyer_id", s(o, "buyer_id"));
            d.addProperty("address_id", s(o, "address_id"));
            d.addProperty("confirm_time", s(o, "confirm_time"));
            addDriver(d, o, false);
            JsonArray goods = new JsonArray();
            for (JsonObject line : goodsLines(o)) {
                goods.add(pick(line, "id", "name", "img_link", "num", "unit"));
            }
            d.add("goods", goods);
            rows.add(d);
        }
        return list(rows);
    }

    private JsonObject recoveryOrdersDetail(JsonObject q) {
        JsonObject order = ownOrder(q, auth(q));
        JsonObject d = orderBase(order);
        d.addProperty("id", s(order, "order_id"));
        d.addProperty("user_id", s(order, "user_id"));
        d.addProperty("buyer_id", s(order, "buyer_id"));
        d.addProperty("address_id", s(order, "address_id"));
        d.addProperty("confirm_time", s(order, "confirm_time"));
        addDriver(d, order, true);
        d.addProperty("contact_name", s(order, "ship_name"));
        d.addProperty("contact_phone", s(order, "ship_phone"));
        d.addProperty("address", s(order, "ship_area") + s(order, "ship_address"));
        JsonArray items = new JsonArray();
        for (JsonObject line : goodsLines(order)) {
            JsonObject item = pick(line, "id", "name", "unit", "num", "price", "img_link", "categorys_name");
            item.addProperty("order_id", s(order, "order_id"));
            item.addProperty("real_num", s(line, "num"));
            item.addProperty("confirm_num", s(line, "num"));
            item.addProperty("confirm_amnt", s(line, "total"));
            items.add(item);
        }
        d.add("item_list", items);
        return ok("获取成功", d);
    }
}
