/*
 * Backend stand-in (not part of the app): the member service (/member-services/ on the mall port) that the
 * login module (com.zf.login) calls: country codes, platform info, login by phone or mail, SMS and mail
 * codes, register, password reset and change, third-party check and binding.
 * Every request is a JSON object of strings carrying platformCode, timestamp and signature; the signature
 * rule is in signatureOf. The session token travels in the X-Member-Token header.
 * Answers are {code, message, data}: "200" ok, "202" third-party id not bound, "401" no session,
 * "403" bad signature or platform, "400" any other refusal.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class MemberService {
    static final String BASE = "/member-services/";
    /** The header the login module sends its member session in (prefs "ZfLoginModule", key session_id). */
    public static final String TOKEN_HEADER = "X-Member-Token";

    /** A member account; password is the lower-case MD5 hex of the clear password. */
    static final class User {
        String userId;
        String mobileCode = "";
        String userMobile = "";
        String userEmail = "";
        String password;
        String nickName = "";
        String avatar = "";
        String registerSource = "";
        /** Bound third-party identities, "WECHAT:openId". */
        final List<String> thirds = new CopyOnWriteArrayList<>();
    }

    /** A refusal: answered as {code, message, data:null}. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Action {
        Object run(Req req, Map<String, String> p, JsonObject platform);
    }

    static final Map<String, JsonObject> PLATFORMS = new ConcurrentHashMap<>();
    static final JsonArray REGIONS = new JsonArray();
    static final List<User> USERS = new CopyOnWriteArrayList<>();
    static final Map<String, User> SESSIONS = new ConcurrentHashMap<>();
    /** Code key -> what the code was sent for ("unex", "onex", "oauth"). */
    static final Map<String, String> PURPOSE = new ConcurrentHashMap<>();
    /** checkedIdx -> the phone or mail an oauth check proved (type MOBS/EMAL and key). */
    static final Map<String, String[]> CHECKED = new ConcurrentHashMap<>();
    private static int nextUserId;

    private MemberService() {
    }

    static synchronized void install() {
        PLATFORMS.clear();
        while (REGIONS.size() > 0) {
            REGIONS.remove(0);
        }
        USERS.clear();
        SESSIONS.clear();
        PURPOSE.clear();
        CHECKED.clear();
        nextUserId = 20001;
        JsonObject seed = Backend.seed("member.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("platforms")) {
            PLATFORMS.put(e.getAsJsonObject().get("platformCode").getAsString(), e.getAsJsonObject());
        }
        REGIONS.addAll(seed.getAsJsonArray("regions"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = o.get("userId").getAsString();
            u.mobileCode = o.get("mobileCode").getAsString();
            u.userMobile = o.get("userMobile").getAsString();
            u.userEmail = o.get("userEmail").getAsString().toLowerCase();
            u.password = md5(o.get("password").getAsString());
            u.nickName = o.get("nickName").getAsString();
            USERS.add(u);
        }

        Backend.route(BASE + "static/logo.png", req -> PayGateway.image("logo"));
        on("comm/country/region/query", MemberService::regions);
        on("platform/info", MemberService::platformInfo);
        on("auth/login/mobile", MemberService::loginMobile);
        on("auth/login/basic", MemberService::loginBasic);
        on("verify/sms/unex/send", (req, p, pf) -> sendSms(p, "unex"));
        on("verify/sms/onex/send", (req, p, pf) -> sendSms(p, "onex"));
        on("verify/sms/oauth/send", (req, p, pf) -> sendSms(p, "oauth"));
        on("verify/mail/unex/send", (req, p, pf) -> sendMail(p, "unex"));
        on("verify/mail/onex/send", (req, p, pf) -> sendMail(p, "onex"));
        on("verify/mail/oauth/send", (req, p, pf) -> sendMail(p, "oauth"));
        on("auth/register/mobile", MemberService::registerMobile);
        on("auth/register/email", MemberService::registerEmail);
        on("option/password/reset/sms", MemberService::resetBySms);
        on("option/password/reset/mail", MemberService::resetByMail);
        on("option/password/modify", MemberService::modifyPassword);
        on("third/check", MemberService::thirdCheck);
        on("verify/sms/oauth/check", MemberService::oauthSmsCheck);
        on("verify/mail/oauth/check", MemberService::oauthMailCheck);
        on("third/bound", MemberService::thirdBound);
    }

    /** The session user of a request, or null. */
    public static User userOf(Req req) {
        String token = req.header(TOKEN_HEADER);
        return token == null || token.isEmpty() ? null : SESSIONS.get(token);
    }

    /** The code key for a phone: tests read Codes.last(MemberService.smsKey("86", "13800138000")). */
    public static String smsKey(String mobileCode, String userMobile) {
        return "member:" + mobileCode + "-" + userMobile;
    }

    /** The code key for a mail address (lower case). */
    public static String mailKey(String email) {
        return "member:" + email.toLowerCase();
    }

    // ---- signing -------------------------------------------------------------------------------

    /**
     * The signature the app's SignUtils.getSignature(map, signKey) must produce: the entries other than
     * "signature" whose value is neither null nor "", in ascending key order (String.compareTo, as a
     * TreeMap iterates), each written "key=value&"; then the signKey appended; MD5 of the UTF-8 bytes as
     * hex. Example: {platformCode=P, timestamp=1} with key K hashes "platformCode=P&timestamp=1&K".
     * The app writes upper-case hex; the check ignores case.
     */
    static String signatureOf(Map<String, String> params, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"signature".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append(signKey).toString()).toUpperCase();
    }

    /** Registers a signed member route: body read, platform and signature checked, answer wrapped. */
    private static void on(String path, Action action) {
        Backend.route(BASE + path, req -> {
            try {
                Map<String, String> p = params(req);
                JsonObject platform = PLATFORMS.get(p.getOrDefault("platformCode", ""));
                if (platform == null) {
                    throw new Refused("403", "平台不存在");
                }
                String ts = p.getOrDefault("timestamp", "");
                if (!ts.matches("\\d+")) {
                    throw new Refused("403", "缺少时间戳");
                }
                String sign = p.get("signature");
                if (sign == null || !sign.equalsIgnoreCase(signatureOf(p, platform.get("signKey").getAsString()))) {
                    throw new Refused("403", "签名错误");
                }
                return action.run(req, p, platform);
            } catch (Refused r) {
                return answer(r.code, r.getMessage(), null);
            }
        });
    }

    /** The JSON body as a map of strings (a gzip body is unpacked first). */
    private static Map<String, String> params(Req req) throws java.io.IOException {
        byte[] body = req.body;
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        Map<String, String> p = new TreeMap<>();
        JsonElement json;
        try {
            json = JsonParser.parseReader(new InputStreamReader(new ByteArrayInputStream(body), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Refused("400", "请求格式错误");
        }
        if (json == null || !json.isJsonObject()) {
            throw new Refused("400", "请求格式错误");
        }
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonNull()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return p;
    }

    static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return answer("200", "操作成功", data);
    }

    // ---- handlers ------------------------------------------------------------------------------

    // comm/country/region/query: {platformCode, timestamp, signature} -> data [{countryName, phoneCode}]
    private static Object regions(Req req, Map<String, String> p, JsonObject platform) {
        return ok(REGIONS);
    }

    // platform/info: {platformCode} -> data {logoUrl, logoAlign "0" left/"1" centre/"2" right,
    // enableWechat, enableFacebook, enableGoogle: 1 hides that button, 0 shows it}
    private static Object platformInfo(Req req, Map<String, String> p, JsonObject platform) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("logoUrl", "http://" + req.header("Host") + BASE + "static/" + platform.get("logo").getAsString() + ".png");
        d.put("logoAlign", platform.get("logoAlign").getAsString());
        d.put("enableWechat", platform.get("enableWechat").getAsInt());
        d.put("enableFacebook", platform.get("enableFacebook").getAsInt());
        d.put("enableGoogle", platform.get("enableGoogle").getAsInt());
        return ok(d);
    }

    // auth/login/mobile: {accountType, authcType MOBP, credential MD5(pwd), mobileCode, userMobile} -> data {token, ...}
    private static Object loginMobile(Req req, Map<String, String> p, JsonObject platform) {
        if (!"MOBP".equals(p.get("authcType"))) {
            throw new Refused("400", "不支持的登录方式");
        }
        User u = byPhone(p.get("mobileCode"), p.get("userMobile"));
        if (u == null) {
            throw new Refused("400", "该手机号未注册");
        }
        if (!u.password.equalsIgnoreCase(p.getOrDefault("credential", ""))) {
            throw new Refused("400", "密码错误");
        }
        return ok(login(u));
    }

    // auth/login/basic: {accountType, authcType EMAL, principal email, password MD5(pwd)} -> data {token, ...}
    private static Object loginBasic(Req req, Map<String, String> p, JsonObject platform) {
        if (!"EMAL".equals(p.get("authcType"))) {
            throw new Refused("400", "不支持的登录方式");
        }
        User u = byEmail(p.get("principal"));
        if (u == null) {
            throw new Refused("400", "该邮箱未注册");
        }
        if (!u.password.equalsIgnoreCase(p.getOrDefault("password", ""))) {
            throw new Refused("400", "密码错误");
        }
        return ok(login(u));
    }

    // verify/sms/{unex,onex,oauth}/send: {mobileCode, userMobile} -> data null; a 6-digit code to the phone.
    // unex: the phone must be new (register); onex: it must be registered (reset); oauth: any (binding).
    private static Object sendSms(Map<String, String> p, String purpose) {
        String code = checkPhone(p);
        String mobile = p.get("userMobile");
        boolean known = byPhone(code, mobile) != null;
        if ("unex".equals(purpose) && known) {
            throw new Refused("400", "该手机号已注册");
        }
        if ("onex".equals(purpose) && !known) {
            throw new Refused("400", "该手机号未注册");
        }
        String key = smsKey(code, mobile);
        Codes.send(key, 6);
        PURPOSE.put(key, purpose);
        return answer("200", "验证码已发送", null);
    }

    // verify/mail/{unex,onex,oauth}/send: {userEmail} -> data null; a 6-digit code to the mail box.
    private static Object sendMail(Map<String, String> p, String purpose) {
        String email = checkEmail(p.get("userEmail"));
        boolean known = byEmail(email) != null;
        if ("unex".equals(purpose) && known) {
            throw new Refused("400", "该邮箱已注册");
        }
        if ("onex".equals(purpose) && !known) {
            throw new Refused("400", "该邮箱未注册");
        }
        String key = mailKey(email);
        Codes.send(key, 6);
        PURPOSE.put(key, purpose);
        return answer("200", "验证码已发送", null);
    }

    // auth/register/mobile: {accountType, verifyType CODE, verifyCode, password MD5, mobileCode, userMobile,
    // registerSource} -> data {token, ...}
    private static Object registerMobile(Req req, Map<String, String> p, JsonObject platform) {
        String code = checkPhone(p);
        String mobile = p.get("userMobile");
        if (byPhone(code, mobile) != null) {
            throw new Refused("400", "该手机号已注册");
        }
        useCode(smsKey(code, mobile), "unex", p.get("verifyCode"));
        User u = newUser(md5Param(p, "password"));
        u.mobileCode = code;
        u.userMobile = mobile;
        u.registerSource = p.getOrDefault("registerSource", "");
        return ok(login(u));
    }

    // auth/register/email: {accountType, verifyCode, password MD5, userEmail, registerSource} -> data {token, ...}
    private static Object registerEmail(Req req, Map<String, String> p, JsonObject platform) {
        String email = checkEmail(p.get("userEmail"));
        if (byEmail(email) != null) {
            throw new Refused("400", "该邮箱已注册");
        }
        useCode(mailKey(email), "unex", p.get("verifyCode"));
        User u = newUser(md5Param(p, "password"));
        u.userEmail = email;
        u.registerSource = p.getOrDefault("registerSource", "");
        return ok(login(u));
    }

    // option/password/reset/sms: {mobileCode, userMobile, verifyCode, newPassword MD5} -> message (toasted)
    private static Object resetBySms(Req req, Map<String, String> p, JsonObject platform) {
        String code = checkPhone(p);
        User u = byPhone(code, p.get("userMobile"));
        if (u == null) {
            throw new Refused("400", "该手机号未注册");
        }
        String pwd = md5Param(p, "newPassword");
        useCode(smsKey(code, u.userMobile), "onex", p.get("verifyCode"));
        u.password = pwd;
        return answer("200", "密码已重置，请使用新密码登录", null);
    }

    // option/password/reset/mail: {userEmail, verifyCode, newPassword MD5} -> message (toasted)
    private static Object resetByMail(Req req, Map<String, String> p, JsonObject platform) {
        User u = byEmail(checkEmail(p.get("userEmail")));
        if (u == null) {
            throw new Refused("400", "该邮箱未注册");
        }
        String pwd = md5Param(p, "newPassword");
        useCode(mailKey(u.userEmail), "onex", p.get("verifyCode"));
        u.password = pwd;
        return answer("200", "密码已重置，请使用新密码登录", null);
    }

    // option/password/modify (header X-Member-Token): {oldPassword MD5, newPassword MD5} -> data "密码修改成功";
    // no or unknown session: "401"
    private static Object modifyPassword(Req req, Map<String, String> p, JsonObject platform) {
        User u = userOf(req);
        if (u == null) {
            throw new Refused("401", "登录已失效，请重新登录");
        }
        String old = md5Param(p, "oldPassword");
        String pwd = md5Param(p, "newPassword");
        if (!u.password.equalsIgnoreCase(old)) {
            throw new Refused("400", "原密码错误");
        }
        u.password = pwd;
        return ok("密码修改成功");
    }

    // third/check: {accountType, thirdAuthType WECHAT/FACEBOOK/GOOGLE, thirdOpenId, thirdAppId, thirdUnionId,
    // thirdGlobalId, thirdZoneId} -> bound: data {token, ...}; not bound: code "202"
    private static Object thirdCheck(Req req, Map<String, String> p, JsonObject platform) {
        String third = thirdId(p);
        User u = byThird(third);
        if (u == null) {
            return answer("202", "第三方账号未绑定", null);
        }
        return ok(login(u));
    }

    // verify/sms/oauth/check: {mobileCode, userMobile, verifyCode} -> data {checkedIdx, bindedFlag 1 = an account
    // with this phone exists}
    private static Object oauthSmsCheck(Req req, Map<String, String> p, JsonObject platform) {
        String code = checkPhone(p);
        String key = smsKey(code, p.get("userMobile"));
        useCode(key, "oauth", p.get("verifyCode"));
        return ok(checked("MOBS", key, byPhone(code, p.get("userMobile")) != null));
    }

    // verify/mail/oauth/check: {userEmail, verifyCode} -> data {checkedIdx, bindedFlag}
    private static Object oauthMailCheck(Req req, Map<String, String> p, JsonObject platform) {
        String email = checkEmail(p.get("userEmail"));
        useCode(mailKey(email), "oauth", p.get("verifyCode"));
        return ok(checked("EMAL", mailKey(email), byEmail(email) != null));
    }

    // third/bound: {createType NNEW|EOLD, checkedType MOBS|EMAL, checkedIdx, password (NNEW: the clear 6
    // characters, or their MD5), thirdAuthType, thirdOpenId, userAvatar, userNikeName, ...} -> data {token, ...}.
    // The phone or mail comes from checkedIdx. EOLD binds to the existing account, NNEW creates one.
    private static Object thirdBound(Req req, Map<String, String> p, JsonObject platform) {
        String[] proof = CHECKED.get(p.getOrDefault("checkedIdx", ""));
        if (proof == null || !proof[0].equals(p.get("checkedType"))) {
            throw new Refused("400", "校验已失效，请重新获取验证码");
        }
        String third = thirdId(p);
        if (byThird(third) != null) {
            throw new Refused("400", "该第三方账号已绑定其他账号");
        }
        User u = byKey(proof[1]);
        String type = p.getOrDefault("createType", "");
        if ("EOLD".equals(type)) {
            if (u == null) {
                throw new Refused("400", "账号不存在");
            }
            for (String t : u.thirds) {
                if (t.startsWith(third.substring(0, third.indexOf(':') + 1))) {
                    throw new Refused("400", "该账号已绑定同类第三方账号");
                }
            }
        } else if ("NNEW".equals(type)) {
            if (u != null) {
                throw new Refused("400", "MOBS".equals(proof[0]) ? "该手机号已注册" : "该邮箱已注册");
            }
            String pwd = p.getOrDefault("password", "");
            if (!pwd.matches("[0-9a-fA-F]{32}")) {
                if (pwd.length() != 6) {
                    throw new Refused("400", "请输入6位密码");
                }
                pwd = md5(pwd);
            }
            u = newUser(pwd.toLowerCase());
            String contact = proof[1].substring("member:".length());
            if ("MOBS".equals(proof[0])) {
                u.mobileCode = contact.substring(0, contact.indexOf('-'));
                u.userMobile = contact.substring(contact.indexOf('-') + 1);
            } else {
                u.userEmail = contact;
            }
            u.nickName = p.getOrDefault("userNikeName", "");
            u.avatar = p.getOrDefault("userAvatar", "");
        } else {
            throw new Refused("400", "不支持的创建方式");
        }
        u.thirds.add(third);
        CHECKED.remove(p.get("checkedIdx"));
        return ok(login(u));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, u);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("userId", u.userId);
        d.put("mobileCode", u.mobileCode);
        d.put("userMobile", u.userMobile);
        d.put("userEmail", u.userEmail);
        d.put("nickName", u.nickName);
        return d;
    }

    private static synchronized User newUser(String md5Password) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.password = md5Password;
        USERS.add(u);
        return u;
    }

    private static Map<String, Object> checked(String type, String key, boolean exists) {
        String idx = UUID.randomUUID().toString().replace("-", "");
        CHECKED.put(idx, new String[]{type, key});
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("checkedIdx", idx);
        d.put("bindedFlag", exists ? 1 : 0);
        return d;
    }

    /** Checks the code last sent to key for this purpose, and uses it up. */
    private static void useCode(String key, String purpose, String code) {
        if (code == null || code.isEmpty()) {
            throw new Refused("400", "请输入验证码");
        }
        if (!purpose.equals(PURPOSE.get(key))) {
            throw new Refused("400", "请先获取验证码");
        }
        if (!Codes.check(key, code)) {
            throw new Refused("400", "验证码错误");
        }
        PURPOSE.remove(key);
    }

    /** Validates mobileCode (a seeded region) and userMobile (digits); returns the mobileCode. */
    private static String checkPhone(Map<String, String> p) {
        String code = p.getOrDefault("mobileCode", "");
        boolean region = false;
        for (JsonElement r : REGIONS) {
            region |= r.getAsJsonObject().get("phoneCode").getAsString().equals(code);
        }
        if (!region) {
            throw new Refused("400", "不支持的国家或地区区号");
        }
        String mobile = p.getOrDefault("userMobile", "");
        if ("86".equals(code) ? !mobile.matches("1\\d{10}") : !mobile.matches("\\d{5,15}")) {
            throw new Refused("400", "手机号码格式错误");
        }
        return code;
    }

    private static String checkEmail(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("400", "邮箱格式错误");
        }
        return email.toLowerCase();
    }

    /** A password parameter that must be an MD5 hex digest; returned in lower case. */
    private static String md5Param(Map<String, String> p, String name) {
        String v = p.getOrDefault(name, "");
        if (!v.matches("[0-9a-fA-F]{32}")) {
            throw new Refused("400", "密码格式错误");
        }
        return v.toLowerCase();
    }

    private static String thirdId(Map<String, String> p) {
        String type = p.getOrDefault("thirdAuthType", "");
        String openId = p.getOrDefault("thirdOpenId", "");
        if (!type.matches("WECHAT|FACEBOOK|GOOGLE") || openId.isEmpty()) {
            throw new Refused("400", "第三方授权信息不完整");
        }
        return type + ":" + openId;
    }

    private static User byPhone(String mobileCode, String mobile) {
        for (User u : USERS) {
            if (!u.userMobile.isEmpty() && u.userMobile.equals(mobile) && u.mobileCode.equals(mobileCode)) {
                return u;
            }
        }
        return null;
    }

    private static User byEmail(String email) {
        for (User u : USERS) {
            if (!u.userEmail.isEmpty() && u.userEmail.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static User byKey(String codeKey) {
        for (User u : USERS) {
            if ((!u.userMobile.isEmpty() && codeKey.equals(smsKey(u.mobileCode, u.userMobile)))
                    || (!u.userEmail.isEmpty() && codeKey.equals(mailKey(u.userEmail)))) {
                return u;
            }
        }
        return null;
    }

    private static User byThird(String third) {
        for (User u : USERS) {
            if (u.thirds.contains(third)) {
                return u;
            }
        }
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
