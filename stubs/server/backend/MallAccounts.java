/*
 * Backend stand-in: the mall's accounts (wx/auth/*), users and their sessions, captcha and SMS codes,
 * register, forgotten password, logout, phone binding and country codes. Profile, uploads, OCR,
 * addresses, regions, footprints and the upgrade record are in MallAccountsProfile.
 * Every answer carries both mall envelopes: {errno, errmsg} (ok "0") and {code, message} (ok "200"),
 * plus data. A call that needs a session and has none answers "501".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MallAccounts {
    /** The header the app sends its mall session token in. */
    public static final String TOKEN_HEADER = "X-Token";
    static final String BASE = "/beemall-services/";

    public static final class User {
        public String id;
        public String areaCode;
        public String phone;
        public String password;
        public String nickname;
        /** False for a user without a bound phone (the mall answers "504" when such a user pays). */
        public boolean phoneBound = true;
        public String avatar = "";
        /** 0 unknown, 1 male, 2 female. */
        public int gender;
        /** "yyyy-MM-dd" or "". */
        public String birthday = "";
        public final List<JsonObject> addresses = new CopyOnWriteArrayList<>();
        public final List<JsonObject> footprints = new CopyOnWriteArrayList<>();
        /** OCR records, one per front-and-back pair uploaded. */
        public final List<JsonObject> idCards = new CopyOnWriteArrayList<>();
    }

    static final List<User> USERS = new CopyOnWriteArrayList<>();
    static final Map<String, User> SESSIONS = new ConcurrentHashMap<>();
    /** Codes that can still be used, by key (Codes keeps the last one sent for the tests). */
    private static final Map<String, String> LIVE = new ConcurrentHashMap<>();
    /** Phones whose register SMS code was checked ("86-13800138000"), so wx/auth/register may go on. */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_USER = new AtomicInteger();
    static JsonObject seed;

    private MallAccounts() {
    }

    static void install() {
        USERS.clear();
        SESSIONS.clear();
        LIVE.clear();
        VERIFIED.clear();
        seed = Backend.seed("accounts.json").getAsJsonObject();
        int maxId = 0;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.areaCode = o.get("areaCode").getAsString();
            u.phone = o.get("phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.phoneBound = o.get("phoneBound").getAsBoolean();
            u.avatar = str(o, "avatar");
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            u.birthday = str(o, "birthday");
            USERS.add(u);
            maxId = Math.max(maxId, Integer.parseInt(u.id));
        }
        NEXT_USER.set(maxId + 1);

        route("wx/auth/getCode", MallAccounts::getCode);
        route("wx/auth/login", MallAccounts::login);
        route("wx/auth/regCaptcha", MallAccounts::regCaptcha);
        route("wx/auth/authPhoneCode", MallAccounts::authPhoneCode);
        route("wx/auth/register", MallAccounts::register);
        route("wx/auth/fpCaptcha", MallAccounts::fpCaptcha);
        route("wx/auth/checkCode", MallAccounts::checkCode);
        route("wx/auth/forgetPassword", MallAccounts::forgetPassword);
        route("wx/auth/dropout", MallAccounts::dropout);
        route("wx/auth/bind/captcha", MallAccounts::bindCaptcha);
        route("wx/auth/bind/phone", MallAccounts::bindPhone);
        route("wx/auth/phoneAreaCode", MallAccounts::phoneAreaCode);
        MallAccountsProfile.install();
    }

    /** The logged-in user whose token the request carries, or null. */
    public static User userOf(Req req) {
        String token = req.header(TOKEN_HEADER);
        return token == null ? null : SESSIONS.get(token);
    }

    /** The user's address with that id, or null. */
    public static JsonObject address(User user, String addressId) {
        for (JsonObject a : user.addresses) {
            if (a.has("id") && a.get("id").getAsString().equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** Records that the user viewed a goods (its detail as the mall answers it). */
    public static void addFootprint(User user, JsonObject goods) {
        MallAccountsProfile.addFootprint(user, goods);
    }

    // ---- answers ----

    static JsonObject ok(Object data) {
        JsonObject o = envelope("0", "200", "成功");
        o.add("data", Backend.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = envelope(code, code, message);
        o.add("data", null);
        return o;
    }

    static JsonObject noSession() {
        return fail("501", "请登录");
    }

    private static JsonObject envelope(String errno, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", message);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static void route(String path, Backend.Handler h) {
        Backend.route(BASE + path, h);
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String param(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    /** "+86", "86" and " 86" all become "86". */
    static String area(String areaCode) {
        return areaCode == null ? "" : areaCode.replace("+", "").trim();
    }

    static User findUser(String areaCode, String phone) {
        for (User u : USERS) {
            if (u.areaCode.equals(area(areaCode)) && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Mainland: 11 digits from 1; Hong Kong and Macau: 8 digits; elsewhere 5 to 15 digits. */
    static boolean phoneOk(String areaCode, String phone) {
        switch (area(areaCode)) {
            case "86":
                return phone.matches("1\\d{10}");
            case "852":
            case "853":
                return phone.matches("\\d{8}");
            case "":
                return false;
            default:
                return phone.matches("\\d{5,15}");
        }
    }

    static boolean sixDigits(String password) {
        return password.matches("\\d{6}");
    }

    private static String send(String key, int digits) {
        String code = Codes.send(key, digits);
        LIVE.put(key, code);
        return code;
    }

    private static boolean matches(String key, String code) {
        return !code.isEmpty() && code.equals(LIVE.get(key));
    }

    /** The key an SMS code is kept under, e.g. "reg:86-13800138000" (tests read Codes.last(key)). */
    public static String smsKey(String purpose, String areaCode, String phone) {
        return purpose + ":" + area(areaCode) + "-" + phone;
    }

    /** The data of a send-code answer: the ErrData JSON {errno, errmsg} as a string, which the screens re-parse. */
    private static JsonObject sentAnswer() {
        JsonObject err = new JsonObject();
        err.addProperty("errno", "0");
        err.addProperty("errmsg", "验证码已发送");
        return ok(err.toString());
    }

    private static String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, u);
        return token;
    }

    /** The login answer's data: {token, userInfo {nickName, avatarUrl}}. */
    private static JsonObject loginData(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("nickName", u.nickname);
        info.addProperty("avatarUrl", u.avatar);
        JsonObject data = new JsonObject();
        data.addProperty("token", newSession(u));
        data.add("userInfo", info);
        return data;
    }

    // ---- handlers ----

    // GET wx/auth/getCode -> data {code (4 digits, shown as text), key}
    private static Object getCode(Req req) {
        String key = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("code", send(key, 4));
        data.addProperty("key", key);
        return ok(data);
    }

    // POST wx/auth/login {areaCode, phone, password, code, key} -> data {token, userInfo {nickName, avatarUrl}}; errno 901 = captcha wrong
    private static Object login(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        String password = param(req, "password");
        String code = param(req, "code");
        String key = param(req, "key");
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty() || key.isEmpty() || area(areaCode).isEmpty()) {
            return fail("401", "参数不完整");
        }
        if (!matches(key, code)) {
            LIVE.remove(key);
            return fail("901", "图形验证码错误，请重新输入");
        }
        User u = findUser(areaCode, phone);
        if (u == null || !u.password.equals(password)) {
            return fail("700", "账号或密码错误");
        }
        LIVE.remove(key);
        return ok(loginData(u));
    }

    // POST wx/auth/regCaptcha {areaCode, phone} -> data "{\"errno\":\"0\",\"errmsg\":...}"; 6-digit SMS under smsKey("reg", ...)
    private static Object regCaptcha(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        if (!phoneOk(areaCode, phone)) {
            return fail("401", "手机号格式不正确");
        }
        if (findUser(areaCode, phone) != null) {
            return fail("701", "该手机号已注册");
        }
        send(smsKey("reg", areaCode, phone), 6);
        return sentAnswer();
    }

    // POST wx/auth/authPhoneCode {areaCode, phone, code} -> data {areaCode, phone}; marks the phone verified for register
    private static Object authPhoneCode(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        String key = smsKey("reg", areaCode, phone);
        if (!matches(key, param(req, "code"))) {
            return fail("702", "验证码错误");
        }
        LIVE.remove(key);
        VERIFIED.add(area(areaCode) + "-" + phone);
        return ok(phoneData(areaCode, phone));
    }

    // POST wx/auth/register {agentNo, areaCode, mobile, password, realName} -> as login (logged in)
    private static Object register(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "mobile");
        String password = param(req, "password");
        if (findUser(areaCode, phone) != null) {
            return fail("701", "该手机号已注册");
        }
        if (!VERIFIED.contains(area(areaCode) + "-" + phone)) {
            return fail("704", "请先验证手机号");
        }
        if (!sixDigits(password)) {
            return fail("401", "密码须为6位数字");
        }
        VERIFIED.remove(area(areaCode) + "-" + phone);
        User u = new User();
        u.id = String.valueOf(NEXT_USER.getAndIncrement());
        u.areaCode = area(areaCode);
        u.phone = phone;
        u.password = password;
        String name = param(req, "realName");
        u.nickname = name.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : name;
        USERS.add(u);
        JsonObject answer = ok(loginData(u));
        answer.addProperty("errmsg", "注册成功");
        answer.addProperty("message", "注册成功");
        return answer;
    }

    // POST wx/auth/fpCaptcha {areaCode, phone} -> data "{\"errno\":\"0\",...}"; 6-digit SMS under smsKey("fp", ...)
    private static Object fpCaptcha(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        if (!phoneOk(areaCode, phone)) {
            return fail("401", "手机号格式不正确");
        }
        if (findUser(areaCode, phone) == null) {
            return fail("703", "该手机号未注册");
        }
        send(smsKey("fp", areaCode, phone), 6);
        return sentAnswer();
    }

    // POST wx/auth/checkCode {areaCode, phone, code} -> data {areaCode, phone}; the code stays good for forgetPassword
    private static Object checkCode(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        if (!matches(smsKey("fp", areaCode, phone), param(req, "code"))) {
            return fail("702", "验证码错误");
        }
        return ok(phoneData(areaCode, phone));
    }

    // POST wx/auth/forgetPassword {areaCode, phone, code, password} -> data null; sets the password, ends the user's sessions
    private static Object forgetPassword(Req req) {
        String areaCode = param(req, "areaCode");
        String phone = param(req, "phone");
        String key = smsKey("fp", areaCode, phone);
        if (!matches(key, param(req, "code"))) {
            return fail("702", "验证码错误");
        }
        String password = param(req, "password");
        if (!sixDigits(password)) {
            return fail("401", "密码须为6位数字");
        }
        User u = findUser(areaCode, phone);
        if (u == null) {
            return fail("703", "该手机号未注册");
        }
        LIVE.remove(key);
        u.password = password;
        SESSIONS.values().removeIf(s -> s == u);
        JsonObject answer = ok(null);
        answer.addProperty("errmsg", "密码已重置");
        answer.addProperty("message", "密码已重置");
        return answer;
    }

    // GET wx/auth/dropout -> data null; ends the session of the X-Token header ("501" without one)
    private static Object dropout(Req req) {
        String token = req.header(TOKEN_HEADER);
        if (token == null || SESSIONS.remove(token) == null) {
            return noSession();
        }
        return ok(null);
    }

    // POST wx/auth/bind/captcha {mobileCode, userMobile} -> data "{\"errno\":\"0\",...}"; 6-digit SMS under smsKey("bind", ...)
    private static Object bindCaptcha(Req req) {
        User me = userOf(req);
        if (me == null) {
            return noSession();
        }
        String areaCode = param(req, "mobileCode");
        String phone = param(req, "userMobile");
        if (!phoneOk(areaCode, phone)) {
            return fail("401", "手机号格式不正确");
        }
        User other = findUser(areaCode, phone);
        if (other != null && other != me) {
            return fail("705", "该手机号已绑定其他账号");
        }
        send(smsKey("bind", areaCode, phone), 6);
        return sentAnswer();
    }

    // POST wx/auth/bind/phone {mobileCode, userMobile, verifyCode} -> data {areaCode, phone}; sets phoneBound
    private static Object bindPhone(Req req) {
        User me = userOf(req);
        if (me == null) {
            return noSession();
        }
        String areaCode = param(req, "mobileCode");
        String phone = param(req, "userMobile");
        String key = smsKey("bind", areaCode, phone);
        if (!matches(key, param(req, "verifyCode"))) {
            return fail("702", "验证码错误");
        }
        User other = findUser(areaCode, phone);
        if (other != null && other != me) {
            return fail("705", "该手机号已绑定其他账号");
        }
        LIVE.remove(key);
        me.areaCode = area(areaCode);
        me.phone = phone;
        me.phoneBound = true;
        return ok(phoneData(areaCode, phone));
    }

    // POST wx/auth/phoneAreaCode {condition} -> data [{country, areaCode "+86"}], filtered by name or code
    private static Object phoneAreaCode(Req req) {
        String condition = param(req, "condition").replace("+", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (condition.isEmpty() || str(c, "country").contains(condition) || str(c, "areaCode").contains(condition)) {
                list.add(c.deepCopy());
            }
        }
        return ok(list);
    }

    private static JsonObject phoneData(String areaCode, String phone) {
        JsonObject data = new JsonObject();
        data.addProperty("areaCode", area(areaCode));
        data.addProperty("phone", phone);
        return data;
    }
}
