/*
 * Stand-in for the game SDK's web back end (accounts, login and its session, the master layer's login
 * verify, pay orders, gifts, menu, service info, notices, unique ids), which cannot be had. Every host the
 * code names resolves to this machine (stubs/hosts); this JDK HttpsServer on 127.0.0.1:443 (key from the
 * test trust store, target/stub.p12) and HttpServer on :80 answer them all, dispatching on the path and
 * the m/c/a or do/step parameters. Login and register bodies are RSA-decrypted with the private half of
 * the app's RsaTool key (stubs/server/rsa-private.txt). The code's hosts stand for one site whose session
 * cookie every host shares; as the client keeps cookies per host, a request whose cookie names no
 * logged-in session uses the session last logged in from this machine. No SMS is sent: sms(phone) reads the code.
 * Orders stay unpaid (the billing service is not rebuilt). State lives in a map under a system property,
 * so every class loader of the JVM sees the one running server's.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /**
     * The accounts, sessions, codes, orders and switches live only in this in-memory map. A test
     * that loads the server again still reaches the running server's data. All of it is gone when
     * the JVM ends, where a live back end would keep its users and orders in storage.
     */
    private static final Map<String, Object> STATE = state();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String COOKIE = "PHPSESSID";
    private static final String NAME_RULE = "[A-Za-z0-9_]{4,20}";
    /** Gift catalogue: id, name, content, type, stock. */
    private static final String[][] GIFTS = {{"101", "新手礼包", "金币x1000", "normal", "100"},
            {"102", "绑定手机礼包", "钻石x100", "phone", "100"}, {"103", "实名认证礼包", "钻石x200", "realname", "100"},
            {"104", "分享礼包", "金币x500", "share", "100"}};
    /** Float menu, each function the user centre dispatches once: id, name, position, type, function or URL, params. */
    private static final String[][] MENU = {{"1", "账号安全", "top", "nativeFun", "account_security", ""},
            {"2", "礼包中心", "left", "nativeFun", "gift_list", ""}, {"3", "联系客服", "left", "nativeFun", "kefu", ""},
            {"4", "实名认证", "left", "nativeFun", "realname", ""}, {"6", "VIP客服", "left", "nativeFun", "vip_kefu", ""},
            {"7", "QQ群", "left", "nativeFun", "qq_group", ""}, {"8", "公众号", "left", "nativeFun", "wechat_public", ""},
            {"9", "意见反馈", "left", "nativeFun", "info_feedback", ""}, {"10", "分享", "left", "nativeFun", "share", ""},
            {"11", "SVIP", "left", "nativeFun", "svip", ""}, {"12", "活动", "left", "webviewFun", "https://sdk.example/h5/event.html", ""},
            {"13", "专属客服", "left", "webviewFun", "https://sdk.example/h5/vip_kefu_message.php", "vipkefu"},
            {"14", "官网", "left", "browserFun", "https://www.sdk-host.example/", ""}, {"5", "切换账号", "left", "nativeFun", "account_switch", ""}};
    private static final String[] QUESTIONS = {"您母亲的名字？", "您的出生地？", "您小学的名字？", "您最喜欢的颜色？"};

    /** Binds 127.0.0.1:443 (HTTPS) and :80 once per JVM; returns at once when they are bound already. */
    public static synchronized void start() {
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https);
            serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        } catch (BindException e) {
            // running already (started from another class loader)
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** The last code "texted" to the phone and not used yet, or null. */
    public static String sms(String phone) {
        return table("sms").get(phone);
    }

    /** The form values of every request to path so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> received(String path) {
        return (List<Map<String, String>>) STATE.computeIfAbsent("got " + path, k -> new CopyOnWriteArrayList<>());
    }

    /** The operator's switch ("1" on, "0" off) for the bind-phone notice after login; off at first. */
    public static void bindPhoneNotice(String isOn) {
        table("rules").put("bindPhone", isOn);
    }

    /** The operator takes a route down ("1") or brings it back ("0"); while down it answers 503. */
    public static void routeDown(String path, String isDown) {
        table("down").put(path, isDown);
    }

    /** Publishes a release (version code and APK) that upgrade.php offers; version 1 offers none. */
    public static void publishApk(int versionCode, byte[] apk) {
        STATE.put("apkVersion", versionCode);
        STATE.put("apk", apk);
    }

    /** Creates an account as register does. */
    public static void addAccount(String username, String password) {
        createAccount(username, password, "");
    }

    /** Sets a field of an account (phone, question, answer, name, id_card), as the user centre would. */
    public static void setAccount(String username, String key, String value) {
        rows("accounts").get(username).put(key, value);
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange ex) {
        if (ex.getRequestURI().getPath().startsWith("/apk/")) {
            sendApk(ex);
            return;
        }
        int code = 200;
        String reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
            String sid = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            Map<String, String> s = session(sid);
            if (!s.get("id").equals(sid)) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s.get("id") + "; path=/");
            }
            // Every image path gets the same 48x48 blue square from png(), not a picture chosen by
            // name. So the avatar, menu icons and dialog images the client loads all look alike
            // here.
            if (path.matches(".*\\.(png|jpe?g|gif)")) {
                reply = null;
            } else if ("1".equals(table("down").get(path))) {
                code = 503;
                reply = err("-503", "维护中");
            } else if (path.equals("/api/gateway/android/cgi")) {
                // gateway: the route in Api-Name, the params as a JSON body; the route's answer goes in "data"
                String route = String.valueOf(ex.getRequestHeaders().getFirst("Api-Name"));
                int q = route.indexOf('?');
                if (q >= 0) {
                    form(route.substring(q + 1), p);
                }
                if (!body.isEmpty()) {
                    JSON.parseObject(body).forEach((k, v) -> p.put(k, decode(String.valueOf(v))));
                }
                String inner = dispatch(q >= 0 ? route.substring(0, q) : route, p, s);
                reply = json("code", inner == null ? 0 : 1, "data", inner == null ? "" : inner, "msg", inner == null ? "no route" : "success");
            } else {
                reply = dispatch(path, form(body, p), s);
                if (reply == null) {
                    code = 404;
                    reply = err("-404", "not found: " + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = err("-500", String.valueOf(e));
        }
        try {
            byte[] out = reply == null ? png() : reply.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply == null ? "image/png" : (reply.startsWith("<") ? "text/html"
                    : reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The published APK, or the byte range that the multi-thread download asks for. */
    private static void sendApk(HttpExchange ex) {
        try {
            // This serves only what publishApk stored. Until then the download gets 404 with no
            // body. A Range header is read as a single from-to pair, so bytes=100-199 on a
            // 1000-byte APK sends 100 bytes with 206.
            byte[] apk = (byte[]) STATE.getOrDefault("apk", new byte[0]);
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = apk.length - 1;
            if (range != null) {
                String[] r = range.replace("bytes=", "").split("-");
                from = Integer.parseInt(r[0].trim());
                to = r.length > 1 ? Math.min(to, Integer.parseInt(r[1].trim())) : to;
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(apk.length == 0 ? 404 : range == null ? 200 : 206, apk.length == 0 ? -1 : to - from + 1);
            ex.getResponseBody().write(apk, from, Math.max(0, to - from + 1));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String dispatch(String path, Map<String, String> p, Map<String, String> s) throws Exception {
        // an RSA-wrapped form (login, register, tj) is kept as the values it carries
        Map<String, String> plain = path.startsWith("/encrypt_api/") ? decrypt(p.get("data")) : null;
        received(path).add(new HashMap<>(plain == null ? p : plain));
        String d = p.getOrDefault("do", "");
        switch (path) {
            case "/encrypt_api/login.php":
            case "/encrypt_api/register.php":
            case "/encrypt_api/tj.php":
                return plain == null ? err("-3", "参数错误") : path.endsWith("tj.php") ? err("0", "ok")
                        : path.endsWith("login.php") ? login(plain, s) : register(plain);
            case "/login.php":
                if ("logout".equals(d)) {
                    s.remove("user");
                    return err("0", "已退出");
                }
                return login(p, s);
            case "/getpass.php":
                return getpass(p, s);
            case "/users/users_do.php":
                return usersDo(p, s);
            case "/api.php":
                return api(p, s);
            case "/api/combine_sdk/login.php":
                return verify(p);
            case "/api/combine_sdk/pay.php":
            case "/api/combine_sdk/ysdk/pay.php":
                return order(p);
            case "/pay.php":
            case "/pay_v2.php":
                return pay(p);
            case "/api/get_new_account.php":
                String name;
                do {
                    name = "cs" + (100000 + RANDOM.nextInt(900000));
                } while (rows("accounts").containsKey(name));
                return json("status", "0", "username", name);
            case "/api/sendCaptcha.php":
                return rows("accounts").containsKey(p.get("username")) ? json("status", 1, "msg", "该手机号已注册")
                        : sendCode(p.get("username")) ? json("status", 0, "msg", "发送成功") : json("status", 1, "msg", "手机号码格式不正确");
            case "/api/get_unique_id.php":
                return json("status", "0", "unique_id", p.getOrDefault("prefix", "") + hex(16));
            case "/api/get_game.php":
                return json("status", "0", "data", obj("SIMULATOR_LOGIN_DISABLE", 0, "SIMULATOR_REG_DISABLE", 0));
            case "/api/sdk/v1/kefu_info.php":
                return json("status", "1", "data", obj("agreement", content("https://www.sdk-host.example/yhxy.html"),
                        "privacy_agreement", content("https://www.sdk-host.example/ysxy.html"),
                        "child_protect_agreement", content("https://www.sdk-host.example/etxy.html"),
                        "accountCancellation", content("https://www.sdk-host.example/zxxy.html"),
                        "protocolSelect", content("0"), "protocolPop", content("1"), "need_permission", content("0"),
                        "kefuAddr", content("https://sdk.example/h5/kefu.html"), "appealAddr", content("https://sdk.example/h5/appeal.html"),
                        "hotLine", content("400-000-0000"), "qqGroup", content("stubqqgroupkey"),
                        "wechatPublic", obj("content", "游戏公众号", "image", "https://sdk.example/images/wechat.png")));
            case "/api/sdk/v1/upgrade.php":
                Object version = STATE.getOrDefault("apkVersion", 1);
                return json("status", "1", "data", obj("apkVersion", String.valueOf(version), "upgradeMode", "directUpgrade",
                        "message", version.equals(1) ? "已是最新版本" : "发现新版本", "imei", "", "apkUrl", "https://sdk.example/apk/game.apk"));
            case "/api/sdk/v1/secret.php":
                List<Object> qs = new ArrayList<>();
                for (String q : QUESTIONS) {
                    qs.add(obj("question", q));
                }
                return json("status", "1", "data", qs);
            case "/api/sdk/v1/menu.php":
                return menu(p.getOrDefault("username", ""));
            case "/api/sdk/v1/gift_list.php":
                return giftList(p.getOrDefault("username", ""), "2".equals(p.get("type")));
            case "/api/sdk/v1/get_gift.php":
                return getGift(p.getOrDefault("username", ""), p.getOrDefault("gift_id", ""));
            case "/api/sdk/v1/item_config.php":
                return json("status", "1", "data", obj("share", "我在玩一款好游戏，一起来玩吧！https://www.sdk-host.example/"));
            case "/api/sdk/v1/vipkefu.php":
                return json("status", "1", "data", obj("image", "https://sdk.example/images/vip.png",
                        "content", "https://sdk.example/h5/vip_kefu_message.php?game_id=" + p.getOrDefault("game_id", "")));
            case "/api/sdk/v1/dialog_pop_rule.php":
                return json("status", "1", "data", obj("launchNotice", obj("is_on", "1", "show_times", 1),
                        "bindPhone", obj("is_on", table("rules").getOrDefault("bindPhone", "0"), "show_times", 1), "realname", obj("is_on", "1", "is_force_open", 0)));
            case "/api/sdk/v1/notice.php":
                return json("status", "1", "data", obj("message", "欢迎来到游戏！新服今日开启。", "buttonAction", "close",
                        "buttonLink", "", "autoCloseSecond", "5"));
            case "/api/sdk/v1/login_marquee.php":
                return json("status", "1", "data", "loginHint".equals(p.get("show_position"))
                        ? obj("id", "1", "message", "绑定手机，账号更安全", "link", "https://sdk.example/h5/safe.html")
                        : obj("message", "请勿向他人透露账号密码", "fontColor", "red"));
            case "/api/sdk/v1/logout_pop.php":
                return json("status", "1", "data", obj("image", "https://sdk.example/images/quit.png",
                        "url", "https://sdk.example/h5/event.html", "operateMode", "webViewShow"));
            case "/api/app.php":
                return "kf".equals(d) ? json("status", "0", "phone", "400-000-0000", "email", "service@sdk-host.example") : err("0", "ok");
            case "/api/data_json.php":
                return "[" + json("url", "https://sdk.example/h5/kefu.html") + "]";
            case "/api/qq_group.php":
                return "kefu".equals(p.get("game")) ? "1" : "stubqqgroupkey";
            case "/api/sdk.php":
                return "filter_data".equals(d) ? "[" + json("url", p.getOrDefault("map[url]", ""), "ext6", "1", "ext5", "",
                        "ext8", "0|0|0", "thumb", "https://api.sdk.example/images/float.png") + "]" : err("1", "ok");
            // These report routes only answer ok. The values they carry are kept nowhere but the
            // received log, so nothing sent to them changes any other answer here.
            case "/api/tj.php":
            case "/form/submit.php":
            case "/api/sdk/v1/kefu_report.php":
            case "/api/sdk/v1/feedback.php":
            case "/api/sdk/v1/msg_read.php":
                return err("1", "ok");
            default:
                return path.matches(".*\\.html|/(h5|users|last_server|api/qq).*\\.php")
                        ? page(path, path.startsWith("/api/qq") ? "QQ 登录暂不可用" : "") : null;
        }
    }

    private static String login(Map<String, String> p, Map<String, String> s) {
        String user = p.getOrDefault("username", "");
        Map<String, String> a = rows("accounts").get(user);
        if (a == null || !a.get("password").equals(p.get("password"))) {
            return a == null ? err("-1", "账号不存在") : err("-2", "密码错误");
        }
        s.put("user", user);
        s.put("token", hex(16));
        s.put("jwt", hex(24));
        table("meta").put("current", s.get("id"));
        return json("status", "0", "msg", "登录成功", "username", user, "session_id", s.get("id"), "token", s.get("token"),
                "jwt_token", s.get("jwt"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "register_time", a.get("register_time"), "referer", p.getOrDefault("referer", ""),
                "bind_cellphone", a.get("phone").isEmpty() ? "0" : "1", "id_card", maskId(a.get("id_card")), "age", age(a.get("id_card")));
    }

    private static String register(Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        boolean byPhone = "1".equals(p.get("cellphone"));
        if (!user.matches(NAME_RULE) || !p.getOrDefault("password", "").matches(NAME_RULE)) {
            return err("-1", "用户名和密码为4-20位字母、数字或下划线");
        }
        if (rows("accounts").containsKey(user)) {
            return err("-2", "该账号已被注册");
        }
        if (byPhone && !checkCode(user, p.get("captcha"))) {
            return err("-4", "验证码错误");
        }
        createAccount(user, p.get("password"), byPhone ? user : "");
        return err("0", "注册成功");
    }

    private static void createAccount(String user, String pass, String phone) {
        Map<String, String> a = new ConcurrentHashMap<>();
        for (String k : new String[]{"question", "answer", "name", "id_card"}) {
            a.put(k, "");
        }
        a.put("password", pass);
        a.put("phone", phone);
        a.put("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rows("accounts").put(user, a);
    }

    /** The master layer's check of the SDK login: username, session_id and token must be the ones issued. */
    private static String verify(Map<String, String> p) {
        JSONObject d = JSON.parseObject(p.getOrDefault("data", "{}"));
        Map<String, String> s = rows("sessions").get(String.valueOf(d.getString("session_id")));
        String user = d.getString("username");
        if (s == null || user == null || !user.equals(s.get("user")) || !s.get("token").equals(d.getString("token"))) {
            return err("-1", "登录校验失败");
        }
        Map<String, String> a = rows("accounts").get(user);
        return json("status", "0", "username", user, "token", s.get("token"), "session_id", s.get("id"), "jwt_token", s.get("jwt"),
                "age", age(a.get("id_card")), "money", 0, "register", a.putIfAbsent("verified", "1") == null,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "register_time", a.get("register_time"),
                "channel_uid", user, "channel_data", d.toJSONString(), "extra", "", "platform", 3);
    }

    private static String usersDo(Map<String, String> p, Map<String, String> s) {
        Map<String, String> a = user(s, p);
        if (a == null) {
            return err("-1", "请先登录");
        }
        switch (p.getOrDefault("do", "")) {
            case "pwd_up":
                return !a.get("password").equals(p.get("password_old")) ? err("-2", "原密码错误")
                        : setPassword(a, p.get("password"), p.get("password1"));
            case "bind_cellphone":
                String phone = p.getOrDefault("cellphone", "");
                if ("1".equals(p.get("step"))) {
                    return sendCode(phone) ? err("1", "验证码已发送") : err("-2", "手机号码格式不正确");
                }
                if (!checkCode(phone, p.get("captcha"))) {
                    return err("-3", "验证码错误");
                }
                a.put("phone", phone);
                return err("1", "绑定成功");
            case "pwd_bh":
                if (p.getOrDefault("question", "").isEmpty() || p.getOrDefault("answer", "").isEmpty()) {
                    return err("-2", "请选择问题并填写答案");
                }
                a.put("question", p.get("question"));
                a.put("answer", p.get("answer"));
                return err("1", "密保设置成功");
            case "userinfo_up":
                // only a name and number that passed the check (its pi) are taken
                if (!(p.get("name") + "|" + p.get("idCardNumber")).equals(table("pi").get(p.getOrDefault("pi", "")))) {
                    return err("-2", "实名信息未通过校验");
                }
                a.put("name", p.get("name"));
                a.put("id_card", p.get("idCardNumber"));
                return err("1", "实名认证成功");
            default:
                return err("-9", "未知操作");
        }
    }

    /** Find password: by security answer, or step 2 (account) -> 3 (code to its phone) -> 4 (code) -> 6 (new password). */
    private static String getpass(Map<String, String> p, Map<String, String> s) {
        if ("answer".equals(p.get("do"))) {
            Map<String, String> a = rows("accounts").get(p.getOrDefault("username", ""));
            return a == null || a.get("question").isEmpty() || !a.get("question").equals(p.get("question"))
                    || !a.get("answer").equals(p.get("answer")) ? err("-1", "账号、密保问题或答案错误")
                    : setPassword(a, p.get("password"), p.get("password1"));
        }
        Map<String, String> a = rows("accounts").get(s.getOrDefault("find_user", ""));
        switch (p.getOrDefault("step", "")) {
            case "2":
                a = rows("accounts").get(p.getOrDefault("username", ""));
                if (a == null || a.get("phone").isEmpty()) {
                    return a == null ? err("-1", "账号不存在") : err("-2", "该账号未绑定手机");
                }
                s.put("find_user", p.get("username"));
                s.remove("find_ok");
                return err("0", "已绑定手机" + maskPhone(a.get("phone")));
            case "3":
                return a != null && sendCode(a.get("phone")) ? err("1", "验证码已发送至" + maskPhone(a.get("phone"))) : err("-1", "请先输入账号");
            case "4":
                if (a == null || !checkCode(a.get("phone"), p.get("captcha"))) {
                    return err("-3", "验证码错误");
                }
                s.put("find_ok", "1");
                return err("0", "验证通过");
            case "6":
                if (a == null || !s.containsKey("find_ok")) {
                    return err("-4", "请先验证手机");
                }
                String r = setPassword(a, p.get("password"), p.get("password2"));
                if (a.get("password").equals(p.get("password"))) {
                    s.remove("find_ok");
                }
                return r;
            default:
                return err("-9", "未知操作");
        }
    }

    private static String setPassword(Map<String, String> a, String pw, String again) {
        if (pw == null || !pw.equals(again) || !pw.matches(NAME_RULE)) {
            return err("-5", "两次输入的密码不一致或格式不正确");
        }
        a.put("password", pw);
        return err("0", "密码修改成功");
    }

    /** The account a request acts for: its session's, else the one whose session_id or token it carries. */
    private static Map<String, String> user(Map<String, String> s, Map<String, String> p) {
        String user = s.get("user");
        for (Map<String, String> o : rows("sessions").values()) {
            if (user == null && o.containsKey("user") && (o.get("id").equals(p.get("session_id")) || o.get("token").equals(p.get("token")))) {
                user = o.get("user");
            }
        }
        return user == null ? null : rows("accounts").get(user);
    }

    private static Map<String, String> session(String sid) {
        Map<String, Map<String, String>> sessions = rows("sessions");
        Map<String, String> s = sid == null ? null : sessions.get(sid);
        Map<String, String> current = sessions.get(table("meta").getOrDefault("current", ""));
        if (current != null && (s == null || !s.containsKey("user"))) {
            s = current;
        }
        if (s == null) {
            s = new ConcurrentHashMap<>();
            s.put("id", hex(13));
            s.put("token", "");
            sessions.put(s.get("id"), s);
        }
        return s;
    }

    private static boolean sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return false;
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        table("sms").put(phone, code);
        System.out.println("[stub server] SMS to " + phone + ": " + code);
        return true;
    }

    /** A code is good once. */
    private static boolean checkCode(String phone, String code) {
        return phone != null && code != null && table("sms").remove(phone, code);
    }

    /** api.php: user info, real-name check, anti-addiction settings, menu red dots, red-bag invites, master routes. */
    private static String api(Map<String, String> p, Map<String, String> s) {
        String route = (p.getOrDefault("m", "") + "/" + p.getOrDefault("c", "") + "/" + p.getOrDefault("a", "")).toLowerCase();
        String user = p.getOrDefault("username", "");
        switch (route) {
            case "//":
            case "user/index/info":
                String name = s.getOrDefault("user", user);
                Map<String, String> a = rows("accounts").get(name);
                return a == null ? err("-1", "请先登录") : json("status", "0", "data", obj("username", name,
                        "bind_cellphone", a.get("phone").isEmpty() ? 0 : 1, "phone", maskPhone(a.get("phone")),
                        "idCardNumber", maskId(a.get("id_card")), "name", a.get("name"), "age", age(a.get("id_card")),
                        "question", a.get("question"), "photo", "https://sdk.example/images/head.png"));
            case "nppa/antiaddict/check":
                String id = p.getOrDefault("id_card", "");
                if (!id.matches("\\d{15}|\\d{17}[\\dXx]") || age(id) < 0 || p.getOrDefault("realname", "").isEmpty()) {
                    return err("0", "姓名或身份证号码有误");
                }
                String pi = "pi" + hex(16);
                table("pi").put(pi, p.get("realname") + "|" + id);
                return json("status", "1", "msg", "校验通过", "pi", pi);
            case "sdk/user/antiaddictionconfig":
                // The anti-addiction settings are fixed values here. They are the same for every
                // game and account, and no operator switch changes them.
                return json("status", "1", "data", obj("game_time", 90, "antiAddictionOpen", "1",
                        "antiAddictionFakeOpen", "1", "antiAddictionPayFakeOpen", "0"));
            case "sdk/menu/redpointread":
                table("read").put(user + "|" + p.getOrDefault("menu_id", ""), p.getOrDefault("notify_id", ""));
                return err("1", "ok");
            case "sdk/customapi/getsdkcfg":
                return json("status", "1", "data", obj("storage_permission", "0"));
            case "redbag/config/index":
                return json("status", "0", "data", obj("redbagSwitch", "1", "shareSwitch", "1", "codeSwitch", "1"));
            case "redbag/user/create":
                if (rows("accounts").containsKey(user)) {
                    table("invite").putIfAbsent(user, hex(3).toUpperCase());
                }
                return err("0", "ok");
            case "redbag/user/detail":
                return json("status", "0", "data", obj("code", table("invite").getOrDefault(user, ""),
                        "referee_code", table("referee").getOrDefault(user, "")));
            case "redbag/user/bindcode":
                String me = s.get("user");
                String code = p.getOrDefault("code", "");
                if (me == null || !table("invite").containsValue(code) || code.equals(table("invite").get(me))) {
                    return err("-1", "邀请码无效");
                }
                return table("referee").putIfAbsent(me, code) == null ? err("0", "填写成功") : err("-2", "已填写过邀请码");
            case "channelblend/index/login":
                return verify(p);
            case "channelblend/index/preorder":
                return order(p);
            case "nppa/antiaddict/duration":
            case "game/reportrole/push":
                return err("1", "ok");
            default:
                return null;
        }
    }

    private static String menu(String user) {
        List<Object> data = new ArrayList<>();
        for (String[] i : MENU) {
            boolean dot = "2".equals(i[0]) && !table("read").containsKey(user + "|2");
            data.add(obj("id", i[0], "name", i[1], "position", i[2], "funType", i[3], "funMethodOrUrl", i[4], "funParams", i[5],
                    "icon", "https://sdk.example/images/menu" + i[0] + ".png", "imeiWhiteList", "", "newsdk_hide", "0",
                    "notifyId", "2".equals(i[0]) ? "n2" : "", "showRedPoint", dot ? "1" : "0"));
        }
        return json("status", "1", "data", data);
    }

    private static String giftList(String user, boolean claimedOnly) {
        List<Object> data = new ArrayList<>();
        for (String[] g : GIFTS) {
            String code = table("claims").get(user + "|" + g[0]);
            if (!claimedOnly || code != null) {
                data.add(obj("id", g[0], "name", g[1], "content", g[2], "type", g[3], "number", stock(g), "end_date", "2030-12-31",
                        "status", code == null ? 0 : 1, "gift_number", code == null ? "" : code));
            }
        }
        return json("status", "1", "data", data);
    }

    private static synchronized String getGift(String user, String giftId) {
        Map<String, String> a = rows("accounts").get(user);
        String[] gift = null;
        for (String[] g : GIFTS) {
            gift = g[0].equals(giftId) ? g : gift;
        }
        if (a == null || gift == null) {
            return err("-1", a == null ? "请先登录" : "礼包不存在");
        }
        if ("realname".equals(gift[3]) && a.get("id_card").isEmpty() || "phone".equals(gift[3]) && a.get("phone").isEmpty()) {
            return "phone".equals(gift[3]) ? err("-1001", "请先绑定手机") : err("-1002", "请先完成实名认证");
        }
        int left = Integer.parseInt(stock(gift));
        if (table("claims").containsKey(user + "|" + giftId) || left <= 0) {
            return err("-1", left <= 0 ? "礼包已领完" : "您已领取过该礼包");
        }
        String code = "CS" + giftId + hex(4).toUpperCase();
        table("stock").put(giftId, String.valueOf(left - 1));
        table("claims").put(user + "|" + giftId, code);
        return json("status", "1", "msg", "领取成功", "data", obj("gift_number", code));
    }

    private static String stock(String[] gift) {
        table("stock").putIfAbsent(gift[0], gift[4]);
        return table("stock").get(gift[0]);
    }

    /** Creates an unpaid order for an account; json=2 (mini-program pay) also gets the pay token fields. */
    private static String order(Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        String amount = p.getOrDefault("amount", "");
        if (!rows("accounts").containsKey(user) || !amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            return rows("accounts").containsKey(user) ? err("-2", "金额不正确") : err("-1", "用户不存在");
        }
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq() % 10000);
        Map<String, String> o = new ConcurrentHashMap<>();
        o.put("username", user);
        o.put("amount", amount);
        o.put("server", p.getOrDefault("_server", ""));
        o.put("extra_info", p.getOrDefault("extra_info", ""));
        o.put("state", "unpaid");
        rows("orders").put(id, o);
        return json("status", "0", "msg", "下单成功", "order_id", id, "amount", amount, "ext", "", "extra", "",
                "tokenId", "tk" + id, "openAppId", "wx_stub_app", "miniAppId", "gh_stub_mini", "miniProgramType", "0");
    }

    /** The web cashier (pay.php / pay_v2.php in a WebView): the order, the WeChat and Alipay app links, the way back. */
    private static String pay(Map<String, String> p) {
        if ("2".equals(p.get("json"))) {
            return order(p);
        }
        JSONObject r = JSON.parseObject(order(p));
        String id = r.getString("order_id");
        String back = "<p><a href=\"/last_server.php\">返回游戏</a></p>";
        return !"0".equals(r.getString("status")) ? page("下单失败", r.getString("msg") + back)
                : page("收银台", "订单号：" + id + "，金额：" + r.getString("amount") + " 元"
                + "<p><a href=\"weixin://wap/pay?prepayid=wx" + id + "\">微信支付</a></p>"
                + "<p><a href=\"alipays://platformapi/startapp?order_id=" + id + "\">支付宝支付</a></p>" + back);
    }

    /** RsaTool's scheme: RSA/ECB/PKCS1Padding, 256-byte cipher blocks joined, Base64; the plain text is k=v&... unencoded. */
    private static Map<String, String> decrypt(String data) {
        try {
            // The private key is read from a path relative to the working directory on every call.
            // If the server runs from another directory, the read fails, decrypt gives null, and
            // each encrypted login or register answers -3.
            String key = new String(Files.readAllBytes(Paths.get("stubs/server/rsa-private.txt")), UTF_8).replaceAll("(?m)^#.*$|\\s", "");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key))));
            byte[] in = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 256) {
                out.write(cipher.doFinal(in, i, Math.min(256, in.length - i)));
            }
            Map<String, String> p = new HashMap<>();
            for (String kv : new String(out.toByteArray(), UTF_8).split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    p.put(kv.substring(0, e), kv.substring(e + 1));
                }
            }
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(String text, Map<String, String> p) {
        for (String kv : text == null ? new String[0] : text.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) {
                p.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
            }
        }
        return p;
    }

    /** Form values; the master layer sends most of its values unencoded, which are kept as they are. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String cookie(String header) {
        for (String c : header == null ? new String[0] : header.split(";")) {
            if (c.trim().startsWith(COOKIE + "=")) {
                return c.trim().substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    /** Whole years since the ID number's birth date; 0 without a number, -1 for a date that is no date. */
    private static int age(String id) {
        if (id == null || id.isEmpty()) {
            return 0;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) - (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
            return birth.after(now) ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String maskPhone(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String maskId(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private static Map<String, Object> content(String c) {
        return obj("content", c);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /** A 48x48 solid blue square for every image the code loads. */
    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, 0x3070C0);
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String json(Object... kv) {
        return JSON.toJSONString(obj(kv));
    }

    private static String err(String status, String msg) {
        return json("status", status, "msg", msg);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static long seq() {
        return ((AtomicLong) STATE.computeIfAbsent("seq", k -> new AtomicLong())).incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> table(String name) {
        return (Map<String, String>) STATE.computeIfAbsent(name, k -> new ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> rows(String name) {
        return (Map<String, Map<String, String>>) STATE.computeIfAbsent(name, k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object s = System.getProperties().get("stub.server.state");
            if (s == null) {
                s = new ConcurrentHashMap<String, Object>();
                System.getProperties().put("stub.server.state", s);
            }
            return (Map<String, Object>) s;
        }
    }
}
