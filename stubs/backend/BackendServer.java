/*
 * A stand-in for the SDK's backend, for running and testing on this machine, written for this
 * project (not the SDK maker's server). A small HTTP server on 127.0.0.1 that answers every
 * endpoint a job of the SDK reaches and keeps accounts, tokens, bindings, orders, game data and
 * reports in memory; each answer is computed from the request and what it keeps.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Start it with {@link #start(int)} (port 0 picks a free one, see {@link #baseUrl}) and end it
 * with {@link #stop()}. {@link #config} is the app/config answer and {@link #settings} what only
 * the server knows; a test may change either before the SDK asks. Every HTTP answer has status
 * 200: the envelope's code tells success (200) from failure (401 unknown token, 403 bad sign,
 * 400 or 404 otherwise). The event uploads answer the plain text "200" when their header checks
 * out.
 */
public class BackendServer {
    public static final String APP_KEY = "test-app-key-0001";
    public static final String EVENT_PATH = "event/v3";
    public static final String REPORT_PATH = "report";

    private static final String[] BIND_TYPES = {"LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_GOOGLE_PLAY", "LOGIN_VK", "LOGIN_EMAIL"};
    private static final String[] AD_KINDS = {"rewardedAd", "interstitialAd", "bannerAd", "appOpenAd"};
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList(
            "activity-center/v1/share/go", "activity-center/v1/share/bind", "FbUser/friends",
            "callback/google", "pay/web", EVENT_PATH, REPORT_PATH));

    /** The data of the app/config answer, as sent. */
    public final JSONObject config = new JSONObject(true);
    /** Server-side settings: pay channels, exchange codes, exec commands, share texts, USD rates, dc secret, game config. */
    public final JSONObject settings = new JSONObject(true);

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();   // account id -> account
    public final Map<String, String> identities = new ConcurrentHashMap<>(); // "login_type|session" -> account id
    public final Map<String, String> tokens = new ConcurrentHashMap<>();     // token -> account id
    public final Map<String, String> mailCodes = new ConcurrentHashMap<>();  // email -> code mailed last
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>(); // ORDER_NO -> order
    public final List<JSONObject> roleReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> adReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> pushNotices = new CopyOnWriteArrayList<>();
    public final List<JSONObject> deviceReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> activations = new CopyOnWriteArrayList<>();
    public final List<JSONObject> crossPromotions = new CopyOnWriteArrayList<>();
    /** Every request's path, in order of arrival. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Every request's Host header, in order of arrival. */
    public final List<String> hosts = new CopyOnWriteArrayList<>();

    public final String appKey;
    /** http://127.0.0.1:port/ */
    public final String baseUrl;
    private final HttpServer http;
    private final Random random = new Random();
    private int lastAccount = 100000;
    private int lastOrder = 0;

    public static BackendServer start(int port) {
        return start(port, APP_KEY);
    }

    public static BackendServer start(int port, String appKey) {
        try {
            return new BackendServer(port, appKey);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Port from the argument, else from base_url in src/main/assets/aw_config.properties. */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/aw_config.properties")) {
                p.load(in);
            }
            port = URI.create(p.getProperty("base_url")).getPort();
        }
        BackendServer server = start(port);
        JSONObject dc = server.config.getJSONObject("dc");
        System.out.println("[backend] listening on " + server.baseUrl + " (dc alias " + dc.getString("alias") + ", key " + dc.getString("key") + ")");
    }

    private BackendServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        defaults();
        http.createContext("/", this::handle);
        http.start();
    }

    private void defaults() {
        config.put("is_privacy_modal", 0);
        config.put("is_firebase", 1);
        config.put("is_facebook", 1);
        config.put("jump_login", 0);
        config.put("jump_login_type", "LOGIN_VISITOR");
        config.put("is_vietnam_audit", 0);
        config.put("is_role_report", 1);
        config.put("is_client_ad_report", 1);
        config.put("is_crash_log", 0);
        config.put("is_ump", 1);
        config.put("is_socket_log", 1);
        config.put("login_type", new JSONArray(Arrays.asList("LOGIN_VISITOR", "LOGIN_EMAIL", "LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_VK", "LOGIN_GOOGLE_PLAY")));
        config.put("fb_user_permission", new JSONArray(Arrays.asList("public_profile", "email")));
        config.put("alias", "awtest");
        config.put("kefu", obj("fb", baseUrl + "kefu/fb", "email", "support@awtest.example", "phone", ""));
        config.put("link", new JSONArray(Arrays.asList(obj("key", "Agreement", "url", baseUrl + "agreement/reg"),
                obj("key", "Privacy", "url", baseUrl + "agreement/privacy"))));
        config.put("domain", obj("API_BASE_URL_PHP", baseUrl, "PAY_URL", baseUrl, "API_BASE_URL_GO", baseUrl,
                "CHANNEL_REPORT", baseUrl, "EVENT_URL", baseUrl, "EVENT_URL_V3", baseUrl + EVENT_PATH, "SDK_REPORT_URL", baseUrl));
        settings.put("dc_secret", "dc-secret-awtest");
        config.put("dc", obj("alias", "awtest", "key", xxteaEncrypt(settings.getString("dc_secret"), appKey)));
        config.put("pay_no", obj("google", 2101));
        config.put("thinking", obj("shushu", obj("APPID", "td-awtest", "SERVER_URL", baseUrl + "td")));
        config.put("af", obj("share_template_id", "awtest", "android_key", "af-key-awtest"));
        config.put("ai_help", obj("app_key", "aihelp-key-awtest", "domain", "awtest.aihelp.example", "android_app_id", "aihelp-app-awtest"));
        config.put("is_show_float", 1);
        config.put("float_url", baseUrl + "web/center");
        config.put("icon_scale", 100);
        JSONObject adjust = new JSONObject(true);
        for (String e : new String[]{"bootstrap", "reg", "login", "charge_page", "charge_ok", "event_new_pay", "ad_reward", "first_change_ok", "retaine2", "ad_revenue"}) {
            adjust.put(e, "adj_" + e);
        }
        adjust.put("apptoken", "adjust-app-awtest");
        config.put("adjust", obj("client", adjust, "dc", new JSONObject(true)));
        config.put("login_param", obj("googleServerClientId", "awtest-server.apps.googleusercontent.example",
                "googlePlayClientId", "awtest-play.apps.googleusercontent.example"));
        config.put("channel_ad", obj("default", "ca-app-pub-awtest/legacy/default"));
        config.put("channel_ads", obj("admob", adUnits("ca-app-pub-awtest/"), "max", adUnits("max-awtest-")));

        settings.put("pay_channels", new JSONArray(Arrays.asList(obj("channel", 2101, "alias", "Google", "icon", "", "web", false),
                obj("channel", 2001, "alias", "Web", "icon", "", "web", true))));
        settings.put("usd_rates", obj("USD", 1.0, "EUR", 1.08, "CNY", 0.14, "RUB", 0.011, "KRW", 0.00073));
        settings.put("props", obj("GIFT2024", new JSONArray(Arrays.asList(obj("id", "gem", "num", 100), obj("id", "gold", "num", 5000)))));
        settings.put("commands", new JSONArray(Arrays.asList("echo")));
        settings.put("share", obj("share_img", baseUrl + "share/awtest.png", "share_title", "Join me in awtest", "share_desc", "Play together and get a gift"));
        settings.put("game_config", obj("audit", 0, "version", "1.0.0"));
    }

    private JSONObject adUnits(String prefix) {
        JSONObject units = new JSONObject(true);
        for (String kind : AD_KINDS) {
            units.put(kind, obj("default", prefix + kind + "/default"));
        }
        return units;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(path);
        hosts.add(ex.getRequestHeaders().getFirst("Host"));
        Object answer;
        try {
            if (!UNSIGNED.contains(path) && !path.startsWith("h5/") && !path.startsWith("agreement/") && !path.startsWith("web/")) {
                checkSign(q);
            }
            answer = dispatch(path, q, body, ex.getRequestHeaders().getFirst("source"));
        } catch (Fail f) {
            answer = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(500, e.toString(), null);
        }
        String text = answer instanceof JSONObject ? ((JSONObject) answer).toJSONString() : String.valueOf(answer);
        System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer instanceof JSONObject ? "application/json" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String path, Map<String, String> q, String body, String source) {
        switch (path) {
            case "app/config": return ok(config);
            case "app/game_config": return ok(settings.getJSONObject("game_config").toJSONString());
            case "app/channels": return ok(payChannels(true));
            case "app/pay_games": account(q.get("token")); return ok(payChannels(false));
            case "user-center/v1/user/agreement": return ok(agreements());
            case "user-center/v1/user/email/captcha": return mailCode(q.get("email"));
            case "user-center/v1/user/login": return login(q);
            case "user-center/v1/user/refresh": return refresh(q.get("token"));
            case "user-center/v1/user/logout": return logout(q.get("token"));
            case "user-center/v1/user/delete": return delete(q.get("token"));
            case "user-center/v1/user/bind/info": return bindInfo(q.get("token"));
            case "user-center/v1/user/bind": return bind(q, false);
            case "user-center/v1/user/save/progress": return bind(q, true);
            case "user-center/v1/user/unbind": return unbind(q);
            case "user-center/v1/user/afid": account(q.get("token")).afid = q.get("afid"); return ok(null);
            case "user-center/v1/user/firebase/notice": return pushNotice(q);
            case "user-center/v1/device/activate": activations.add(new JSONObject(new LinkedHashMap<>(q))); return ok(null);
            case "user-center/v1/user/cross_promotion": return crossPromotion(q);
            case "device/report": deviceReports.add(new JSONObject(new LinkedHashMap<>(q))); return ok(obj("channel_id", q.get("channel_id")));
            case "data/report": return payReport(q.get("token"));
            case "activity-center/v1/share/go": account(q.get("token")); return ok(settings.getJSONObject("share"));
            case "activity-center/v1/share/bind": return inviteBind(q);
            case "FbUser/friends": return friends(q.get("token"));
            case "sdk-transfer/v1/exec/cmd": return exeCmd(q, body);
            case "order/unified": return order(q);
            case "callback/google": return googleCallback(q);
            case "order/query": return orderStatus(findOrder("ORDER_NO", q.get("order_no")));
            case "order/game": return orderStatus(findOrder("out_trade_no", q.get("out_trade_no")));
            case "order_subs/game": return subscriptions(q.get("token"));
            case "pay/web": return webPay(q.get("order_no"));
            case "h5/user": return report(roleReports, body);
            case "h5/gg": return report(adReports, body);
            case "h5/user_info": return saveGameData(body);
            case "h5/user_info/have": return gameData(account(JSON.parseObject(body).getString("token")));
            case "h5/user_custom": return saveGameConfig(body);
            case "h5/user_custom/have": return gameConfig(JSON.parseObject(body));
            case "h5/props_exchange": return exchange(body);
            case EVENT_PATH:
            case REPORT_PATH: return events(source, body);
            default:
                if (path.startsWith("agreement/") || path.startsWith("web/")) {
                    return "<html><body><h1>" + path.substring(path.indexOf('/') + 1).toUpperCase() + "</h1><p>Stand-in text.</p></body></html>";
                }
                throw new Fail(404, "no such endpoint: /" + path);
        }
    }

    private void checkSign(Map<String, String> q) {
        Map<String, String> sorted = new TreeMap<>(q);
        String sign = sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (sign == null || !sign.equals(md5(sb + appKey))) {
            throw new Fail(403, "sign error");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object mailCode(String email) {
        if (empty(email) || !email.contains("@")) throw new Fail(400, "invalid email");
        String code = String.format("%06d", random.nextInt(1000000));
        mailCodes.put(email, code);
        System.out.println("[backend] mail to " + email + ": code " + code);
        return ok(null);
    }

    /** An email session needs the code mailed to it last; a code serves once. */
    private void checkCode(String type, String email, String captcha) {
        if ("LOGIN_EMAIL".equals(type) && (captcha == null || !mailCodes.remove(email, captcha))) {
            throw new Fail(400, "wrong verification code");
        }
    }

    private Object login(Map<String, String> q) {
        String type = q.get("login_type");
        String session = "LOGIN_VISITOR".equals(type) ? q.get("device_id") : q.get("session_id");
        if (empty(type) || empty(session)) throw new Fail(400, "login_type and session_id are required");
        // A LeiDian session is "token|timestamp": the token is the player, the timestamp only when it was issued.
        if ("LOGIN_LD".equals(type)) session = session.split("\\|")[0];
        checkCode(type, session, q.get("captcha"));
        String id = identities.get(type + "|" + session);
        boolean created = id == null;
        Account a;
        if (created) {
            a = new Account(String.valueOf(++lastAccount), type, q.get("channel_id"));
            accounts.put(a.id, a);
            link(a, type, session);
        } else {
            a = accounts.get(id);
        }
        a.lastType = type;
        return ok(userData(a, issueToken(a), type, created));
    }

    /** Revokes the token; an unknown one is revoked already. */
    private Object logout(String token) {
        if (token != null) tokens.remove(token);
        return ok(null);
    }

    private Object refresh(String token) {
        Account a = account(token);
        tokens.remove(token);
        return ok(userData(a, issueToken(a), a.lastType, false));
    }

    private Object delete(String token) {
        Account a = account(token);
        accounts.remove(a.id);
        identities.values().removeIf(a.id::equals);
        tokens.values().removeIf(a.id::equals);
        return ok(null);
    }

    private Object bindInfo(String token) {
        Account a = account(token);
        JSONArray list = new JSONArray();
        for (Object type : config.getJSONArray("login_type")) {
            if (Arrays.asList(BIND_TYPES).contains(type)) {
                list.add(obj("type", type, "is_bind", a.binds.containsKey(type) ? 1 : 0));
            }
        }
        return ok(list);
    }

    /**
     * bind: the session joins this account, unless it belongs to another one. save/progress: the
     * same, but a session of another account switches to that account.
     */
    private Object bind(Map<String, String> q, boolean saveProgress) {
        String token = q.get("token");
        Account a = account(token);
        String type = q.get("login_type");
        String session = q.get("session_id");
        if (empty(type) || empty(session)) throw new Fail(400, "login_type and session_id are required");
        checkCode(type, session, q.get("captcha"));
        String owner = identities.get(type + "|" + session);
        if (owner != null && !owner.equals(a.id)) {
            if (!saveProgress) throw new Fail(400, "this account is bound to another user");
            a = accounts.get(owner);
            token = issueToken(a);
        } else if (owner == null) {
            if (a.binds.containsKey(type)) throw new Fail(400, "a " + type + " account is bound already");
            link(a, type, session);
        }
        a.lastType = type;
        return ok(userData(a, token, type, false));
    }

    private Object unbind(Map<String, String> q) {
        Account a = account(q.get("token"));
        String type = q.get("login_type");
        String session = q.get("session_id");
        if (!a.binds.containsKey(type)) throw new Fail(400, type + " is not bound");
        if (!a.binds.get(type).equals(session)) throw new Fail(400, "session_id does not match the bound " + type + " account");
        checkCode(type, session, q.get("captcha"));
        a.binds.remove(type);
        identities.remove(type + "|" + session);
        return ok(null);
    }

    private void link(Account a, String type, String session) {
        a.binds.put(type, session);
        identities.put(type + "|" + session, a.id);
    }

    private String issueToken(Account a) {
        String token = md5(a.id + "|" + System.nanoTime() + "|" + random.nextLong());
        tokens.put(token, a.id);
        return token;
    }

    /** The account of a token; 401 for a missing or unknown one. */
    private Account account(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id == null) throw new Fail(401, "token invalid, please log in again");
        return accounts.get(id);
    }

    private String nickname(Account a, String type) {
        String session = a.binds.get(type);
        if (session == null) return "";
        if ("LOGIN_EMAIL".equals(type)) return session;
        if ("LOGIN_VISITOR".equals(type)) return "Guest" + a.id;
        return type.substring(6).toLowerCase() + "_" + md5(session).substring(0, 6);
    }

    /** LoginResultBean.data */
    private JSONObject userData(Account a, String token, String loginType, boolean created) {
        JSONObject d = new JSONObject(true);
        d.put("account", a.id);
        d.put("show_account", a.id);
        d.put("pwd", "");
        d.put("token", token);
        d.put("type", loginType);
        d.put("new_user", created ? 1 : 0);
        d.put("new_game_user", created ? 1 : 0);
        d.put("new_game_user_regtime", a.regTime);
        d.put("reg_channel_id", a.channel);
        d.put("is_bind_mobile", 0);
        for (String type : BIND_TYPES) {
            String name = type.substring(6).toLowerCase();
            d.put("is_bind_" + name, a.binds.containsKey(type) ? 1 : 0);
            d.put(name, "LOGIN_EMAIL".equals(type) ? obj("address", nickname(a, type)) : obj("nickname", nickname(a, type)));
        }
        d.put("last_login", obj("login_type", loginType, "nickname", nickname(a, loginType)));
        return d;
    }

    private Object friends(String token) {
        Account me = account(token);
        JSONArray list = new JSONArray();
        for (Account a : accounts.values()) {
            if (a != me && a.binds.containsKey("LOGIN_FACEBOOK")) {
                JSONObject role = a.role != null ? a.role : new JSONObject();
                list.add(obj("account", a.id, "avatar", "", "nick_name", nickname(a, "LOGIN_FACEBOOK"),
                        "role_name", role.getString("nickName"), "power", role.getIntValue("power"), "stage", role.getIntValue("stage")));
            }
        }
        return ok(list);
    }

    private Object inviteBind(Map<String, String> q) {
        Account a = account(q.get("token"));
        String inviter = q.get("invite_id");
        boolean bound = a.invitedBy == null && accounts.containsKey(inviter) && !inviter.equals(a.id);
        if (bound) a.invitedBy = inviter;
        return ok(obj("bind_result", bound ? "1" : "0", "extra_info", ""));
    }

    private Object pushNotice(Map<String, String> q) {
        Account a = account(q.get("token"));
        pushNotices.add(obj("account", a.id, "registration_token", q.get("registration_token"), "title", q.get("title"), "body", q.get("body")));
        System.out.println("[backend] push to " + q.get("registration_token") + ": " + q.get("title") + " / " + q.get("body"));
        return ok(null);
    }

    /** A device that came from another app (import_app_id), with the account when a token is sent. */
    private Object crossPromotion(Map<String, String> q) {
        if (empty(q.get("import_app_id"))) throw new Fail(400, "import_app_id is required");
        String account = q.containsKey("token") ? account(q.get("token")).id : null;
        crossPromotions.add(obj("import_app_id", q.get("import_app_id"), "device_id", q.get("device_id"), "ext", q.get("ext"), "account", account));
        return ok(null);
    }

    private Object exeCmd(Map<String, String> q, String body) {
        Account a = account(q.get("token"));
        String cmd = q.get("cmd");
        if (!settings.getJSONArray("commands").contains(cmd)) throw new Fail(400, "unknown command: " + cmd);
        String params = JSON.parseObject(body).getString("body");
        return ok(obj("cmd", cmd, "account", a.id, "body", parseOrText(params)));
    }

    // ---------------------------------------------------------------- game data and reports

    /** h5/user and h5/gg: the report's data is JSON text; its token, when there, names the account. */
    private Object report(List<JSONObject> into, String body) {
        JSONObject report = JSON.parseObject(body);
        Object data = parseOrText(report.getString("data"));
        report.put("data", data);
        if (data instanceof JSONObject && ((JSONObject) data).containsKey("token")) {
            Account a = account(((JSONObject) data).getString("token"));
            report.put("account", a.id);
            if (into == roleReports) a.role = (JSONObject) data;
        }
        into.add(report);
        return ok(null);
    }

    private Object saveGameData(String body) {
        JSONObject b = JSON.parseObject(body);
        Account a = account(b.getString("token"));
        a.gameData = b.getString("data");
        return gameData(a);
    }

    private Object gameData(Account a) {
        return ok(obj("data", a.gameData));
    }

    private Object saveGameConfig(String body) {
        JSONObject b = JSON.parseObject(body);
        Account a = account(b.getString("token"));
        if (empty(b.getString("key"))) throw new Fail(400, "key is required");
        a.gameConfig.put(b.getString("key"), b.getString("value"));
        return gameConfig(b);
    }

    private Object gameConfig(JSONObject b) {
        Account a = account(b.getString("token"));
        String key = b.getString("key");
        return ok(obj("key", key, "value", a.gameConfig.get(key)));
    }

    /** The code is the report's data; the props come from settings "props". */
    private Object exchange(String body) {
        String code = JSON.parseObject(body).getString("data");
        JSONArray props = settings.getJSONObject("props").getJSONArray(code);
        if (props == null) return ok(obj("status", 0, "msg", "invalid exchange code", "data", new JSONArray()));
        return ok(obj("status", 1, "msg", "success", "data", props));
    }

    /** Event uploads: header "source" = Base64("alias_ts_" + md5("alias_ts_" + body + "_" + secret)). */
    private Object events(String source, String body) {
        String alias = config.getJSONObject("dc").getString("alias");
        String header = source == null ? "" : new String(Base64.getMimeDecoder().decode(source), StandardCharsets.UTF_8);
        int end = header.lastIndexOf('_');
        String prefix = header.substring(0, end + 1);
        if (end < 0 || !prefix.startsWith(alias + "_") || !header.substring(end + 1).equals(md5(prefix + body + "_" + settings.getString("dc_secret")))) {
            return "sign error";
        }
        Object parsed = JSON.parse(body);
        for (Object record : parsed instanceof JSONArray ? (JSONArray) parsed : Collections.singletonList(parsed)) {
            JSONObject r = (JSONObject) record;
            if (r.getJSONArray("events") == null) continue;
            for (Object e : r.getJSONArray("events")) {
                JSONObject event = (JSONObject) e;
                event.put("user_id", r.getString("user_id"));
                event.put("device_id", r.getString("device_id"));
                events.add(event);
            }
        }
        return "200";
    }

    // ---------------------------------------------------------------- pay

    /** app/channels (with icon) and app/pay_games: settings "pay_channels", alias and icon in Base64. */
    private JSONArray payChannels(boolean withIcon) {
        JSONArray list = new JSONArray();
        for (Object o : settings.getJSONArray("pay_channels")) {
            JSONObject c = (JSONObject) o;
            JSONObject item = obj("channel", c.getIntValue("channel"), "alias", b64(c.getString("alias")));
            if (withIcon) item.put("icon", b64(c.getString("icon")));
            list.add(item);
        }
        return list;
    }

    private boolean isWebChannel(int channel) {
        for (Object o : settings.getJSONArray("pay_channels")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("channel") == channel) return c.getBooleanValue("web");
        }
        return false;
    }

    private Object order(Map<String, String> q) {
        Account a = account(q.get("token"));
        int channel = Integer.parseInt(q.get("channel"));
        String unit = q.get("amount_unit");
        Double rate = settings.getJSONObject("usd_rates").getDouble(unit);
        if (rate == null) throw new Fail(400, "unknown currency: " + unit);
        double amount = Double.parseDouble(q.get("amount"));
        String no = "AW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++lastOrder);
        JSONObject o = obj("ORDER_NO", no, "UID", Integer.parseInt(a.id), "SITE_UID", q.get("site_uid"), "APP_ID", q.get("app_id"),
                "CHANNEL", String.valueOf(channel), "AMOUNT", q.get("amount"), "AMOUNT_UNIT", unit,
                "AMOUNT_USD", Math.round(amount * rate * 100) / 100.0, "AMOUNT_RATE", String.valueOf(rate),
                "ITEM_ID", q.get("item_id"), "ITEM_NAME", q.get("item_name"), "RET", 1, "MSG", "order created");
        if (isWebChannel(channel)) o.put("jump_url", baseUrl + "pay/web?order_no=" + no);
        o.put("account", a.id);
        o.put("out_trade_no", q.get("out_trade_no"));
        o.put("order_type", q.get("order_type"));
        o.put("ext", q.get("ext"));
        o.put("status", 0);
        orders.put(no, o);
        return ok(o);
    }

    /**
     * signedData is the purchase JSON in Base64, sign its signature: with no Play signing key here
     * (as in the billing stand-in), the Base64 SHA-256 digest of the JSON. obfuscatedProfileId
     * carries the ORDER_NO.
     */
    private Object googleCallback(Map<String, String> q) {
        if (empty(q.get("signedData"))) throw new Fail(400, "signedData is required");
        String json = new String(Base64.getMimeDecoder().decode(q.get("signedData")), StandardCharsets.UTF_8);
        if (!Base64.getEncoder().encodeToString(digest("SHA-256", json)).equals(q.get("sign"))) {
            throw new Fail(400, "purchase signature invalid");
        }
        JSONObject purchase = JSON.parseObject(json);
        JSONObject o = findOrder("ORDER_NO", purchase.getString("obfuscatedProfileId"));
        if (!o.getString("ITEM_ID").split("\\|")[0].equals(purchase.getString("productId"))) {
            throw new Fail(400, "purchase does not match the order's product");
        }
        pay(o, purchase.getString("purchaseToken"));
        return ok(null);
    }

    /** The page a web channel's jump_url opens: loading it completes the payment. */
    private Object webPay(String orderNo) {
        JSONObject o = findOrder("ORDER_NO", orderNo);
        pay(o, "web");
        return "<html><body><h1>Paid</h1><p>Order " + orderNo + ": " + o.getString("AMOUNT") + " " + o.getString("AMOUNT_UNIT") + "</p></body></html>";
    }

    private void pay(JSONObject o, String purchaseToken) {
        if (o.getIntValue("status") == 0) {
            o.put("status", 1);
            o.put("paid_time", System.currentTimeMillis() / 1000);
            o.put("purchase_token", purchaseToken);
        }
    }

    private JSONObject findOrder(String key, String value) {
        for (JSONObject o : orders.values()) {
            if (value != null && value.equals(o.getString(key))) return o;
        }
        throw new Fail(404, "order not found: " + value);
    }

    private Object orderStatus(JSONObject o) {
        return ok(obj("status", o.getIntValue("status"), "order_no", o.getString("ORDER_NO")));
    }

    private Object subscriptions(String token) {
        Account a = account(token);
        JSONArray list = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (a.id.equals(o.getString("account")) && "subs".equals(o.getString("order_type")) && o.getIntValue("status") != 0) {
                list.add(obj("order_no", o.getString("ORDER_NO"), "out_trade_no", o.getString("out_trade_no"),
                        "item_id", o.getString("ITEM_ID"), "status", o.getIntValue("status"), "paid_time", o.getLongValue("paid_time")));
            }
        }
        return ok(list);
    }

    /** data/report: the account's paid orders not reported before, as payment events. */
    private Object payReport(String token) {
        Account a = account(token);
        JSONArray list = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (a.id.equals(o.getString("account")) && o.getIntValue("status") != 0 && !o.getBooleanValue("reported")) {
                o.put("reported", true);
                list.add(obj("event_name", "user_payment", "event_value", obj("transaction_id", o.getString("ORDER_NO"),
                        "currency", o.getString("AMOUNT_UNIT"), "value", o.getFloatValue("AMOUNT"), "user_id", a.id,
                        "event_time", o.getLongValue("paid_time"), "ext", o.getString("ext"))));
            }
        }
        return ok(obj("eventdata", list));
    }

    private JSONArray agreements() {
        JSONArray list = new JSONArray();
        for (String type : new String[]{"PRIVACY", "GDPR", "REG"}) {
            list.add(obj("type", type, "url", baseUrl + "agreement/" + type.toLowerCase()));
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(Object data) {
        return envelope(200, "success", data);
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** A JSONObject of key, value, key, value... */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static Object parseOrText(String text) {
        try {
            return JSON.parse(text);
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String b64(String s) {
        return s == null ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest("MD5", text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * XXTEA (the 32-bit word form, the data's length stored in a last word) of text's UTF-8 bytes
     * under key's UTF-8 bytes cut or zero-padded to 16, in Base64: how the dc key travels.
     */
    static String xxteaEncrypt(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int[] v = new int[(data.length + 3) / 4 + 1];
        for (int i = 0; i < data.length; i++) v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        v[v.length - 1] = data.length;
        byte[] kb = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        int[] k = new int[4];
        for (int i = 0; i < 16; i++) k[i >>> 2] |= (kb[i] & 0xff) << ((i & 3) << 3);
        int n = v.length - 1;
        int z = v[n], y, sum = 0, e, p;
        for (int rounds = 6 + 52 / (n + 1); rounds > 0; rounds--) {
            sum += 0x9E3779B9;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            y = v[0];
            z = v[n] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
        }
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return Base64.getEncoder().encodeToString(out);
    }

    /** A failure answer: the envelope's code and msg. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An account: its sessions by login type (provider token, email address or device id) and what the game saved. */
    public static class Account {
        public final String id;
        public final String regType;
        public final String channel;
        public final long regTime = System.currentTimeMillis() / 1000;
        public final Map<String, String> binds = new ConcurrentHashMap<>();
        public final Map<String, String> gameConfig = Collections.synchronizedMap(new LinkedHashMap<>());
        public volatile String lastType;
        public volatile String invitedBy;
        public volatile String afid;
        public volatile String gameData;
        public volatile JSONObject role;

        Account(String id, String regType, String channel) {
            this.id = id;
            this.regType = regType;
            this.channel = channel;
        }
    }
}
