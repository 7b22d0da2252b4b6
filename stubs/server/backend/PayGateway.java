/*
 * Backend stand-in (not part of the app): the pay gateway (/pay-gateway on the pay port) that com.zf.zfpay
 * calls: UI strings, bound cards and channels, card binding with SMS codes, the pay password (set, check,
 * forgot), unbinding, balances, and paying a mall order with a bound card or starting an SDK channel.
 * Requests and answers are the RequestSigner envelope (PayEnvelope). A request is read with the keys of
 * its merId: a seeded merchant's keys, or the keys a mall prepay registered (registerOrder); the key
 * whose MD5 checks signData decrypts encryptData. A pay user is registerCountryCode + "-" + registerMobile
 * of the business JSON. Refusals: "400" (shown as a toast), "500" (payment failed: the checkout returns
 * 2000 with the message).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class PayGateway {
    static final String BASE = "/pay-gateway";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A mall order the gateway can be asked to pay (the fields of the mall's prepay answer). */
    static final class Order {
        JsonObject fields;
        String orderNo;
        String merId;
        String aesKey;
        String md5;
        String mallOrderId;
        long registeredAt;
        String status = "UNPAID";
        String payType;
    }

    static final class Card {
        String cardNum;
        JsonObject bank;
        String bankCountryCode;
        String bankMobile;
    }

    /** A pay user: the holder details come from the first card bound. payPwd is MD5 hex, null when unset. */
    static final class User {
        String key;
        String payPwd;
        String holderName;
        String holderIdNo;
        String holderIdType;
        final List<Card> cards = new CopyOnWriteArrayList<>();
    }

    /** One decoded request: the keys it was signed with and its business JSON. */
    static final class Ctx {
        String merId;
        String aesKey;
        String md5;
        JsonObject biz;
    }

    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Action {
        Object run(Req req, Ctx ctx) throws Exception;
    }

    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Card number -> balance in cents (the bank's side; opened when the card is first bound). */
    static final Map<String, Long> BALANCES = new ConcurrentHashMap<>();
    /** Bind order id -> the card details an SMS code was sent for. */
    static final Map<String, JsonObject> BINDS = new ConcurrentHashMap<>();
    /** User -> {code key, card number} of the forgot-password SMS. */
    static final Map<String, String[]> FORGOT = new ConcurrentHashMap<>();
    /** User -> the reToken that allows one password change. */
    static final Map<String, String> RETOKENS = new ConcurrentHashMap<>();
    /** SDK channel transactions started (tn / prepayId / out_trade_no -> order and channel). */
    static final Map<String, String[]> SDK_TXNS = new ConcurrentHashMap<>();
    private static final com.google.gson.Gson JSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static JsonObject seed;

    private PayGateway() {
    }

    static synchronized void install() {
        ORDERS.clear();
        USERS.clear();
        BALANCES.clear();
        BINDS.clear();
        FORGOT.clear();
        RETOKENS.clear();
        SDK_TXNS.clear();
        seed = Backend.seed("pay.json").getAsJsonObject();
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            staticImage(str(b.getAsJsonObject(), "img"));
            staticImage(str(b.getAsJsonObject(), "bg"));
        }
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            staticImage(str(c.getAsJsonObject(), "img"));
        }
        on("/getAllLanguage", PayGateway::language);
        on("/pay/queryBindCard", PayGateway::queryBindCard);
        on("/pay/payment", PayGateway::payment);
        on("/balance/balanceInquiry", PayGateway::balance);
        on("/bangding/card/checkCardType", PayGateway::checkCardType);
        on("/bangding/card/sendBindCardSms", PayGateway::sendBindCardSms);
        on("/bangding/card/checkBindCardSms", PayGateway::checkBindCardSms);
        on("/bangding/card/setPayPwd", PayGateway::setPayPwd);
        on("/bangding/card/checkPayPwd", PayGateway::checkPayPwd);
        on("/bangding/card/sendForgetPwdSms", PayGateway::sendForgetPwdSms);
        on("/bangding/card/checkForgetPwdSms", PayGateway::checkForgetPwdSms);
        on("/bangding/card/changeAccountPwd", PayGateway::changeAccountPwd);
        on("/bangding/card/unbindBankCard", PayGateway::unbind);
    }

    /**
     * Takes the pay fields the mall answered a prepay with (NOrderPrepayRespModel.data: merId, aesKey of 16
     * characters, md5, orderNo, txnAmt in cents, txnCurr, timeExpire in minutes, registerMobile, ...; an
     * extra "orderId" names the mall order for MallOrders.markPaid, else orderNo is used).
     */
    public static void registerOrder(JsonObject payFields) {
        Order o = new Order();
        o.fields = payFields.deepCopy();
        o.orderNo = str(payFields, "orderNo");
        o.merId = str(payFields, "merId");
        o.aesKey = str(payFields, "aesKey");
        o.md5 = str(payFields, "md5");
        if (o.orderNo.isEmpty() || o.merId.isEmpty() || o.aesKey.length() != 16 || o.md5.isEmpty()) {
            throw new IllegalArgumentException("pay fields need orderNo, merId, md5 and a 16-character aesKey: " + payFields);
        }
        o.mallOrderId = payFields.has("orderId") ? str(payFields, "orderId") : o.orderNo;
        o.registeredAt = System.currentTimeMillis();
        ORDERS.put(o.orderNo, o);
    }

    /** The code key of a phone: tests read Codes.last(PayGateway.smsKey("86", "13900000000")). */
    public static String smsKey(String countryCode, String mobile) {
        return "pay:" + countryCode + "-" + mobile;
    }

    // ---- envelope ------------------------------------------------------------------------------

    private static void on(String path, Action action) {
        Backend.route(BASE + path, req -> {
            try {
                Ctx ctx = open(req);
                Object data = action.run(req, ctx);
                return PayEnvelope.answer("200", "success", PayEnvelope.encrypt(JSON.toJson(data), ctx.aesKey));
            } catch (Refused r) {
                return PayEnvelope.answer(r.code, r.getMessage(), null);
            }
        });
    }

    /** Finds the keys of the envelope's merId that check its signData, and decrypts the business JSON. */
    private static Ctx open(Req req) {
        JsonElement j = req.json();
        if (j == null || !j.isJsonObject()) {
            throw new Refused("400", "请求格式错误");
        }
        JsonObject env = j.getAsJsonObject();
        String merId = str(env, "merId");
        String signData = str(env, "signData");
        String encryptData = str(env, "encryptData");
        if (merId.isEmpty() || signData.isEmpty() || encryptData.isEmpty()) {
            throw new Refused("400", "缺少商户号、签名或业务数据");
        }
        List<String[]> keys = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("merchants")) {
            if (merId.equals(str(m.getAsJsonObject(), "merId"))) {
                keys.add(new String[]{str(m.getAsJsonObject(), "aesKey"), str(m.getAsJsonObject(), "md5")});
            }
        }
        for (Order o : ORDERS.values()) {
            if (merId.equals(o.merId)) {
                keys.add(new String[]{o.aesKey, o.md5});
            }
        }
        if (keys.isEmpty()) {
            throw new Refused("400", "商户不存在");
        }
        for (String[] k : keys) {
            if (PayEnvelope.sign(env, k[1]).equalsIgnoreCase(signData)) {
                String clear = PayEnvelope.decrypt(encryptData, k[0]);
                JsonElement biz = null;
                try {
                    biz = clear == null ? null : JsonParser.parseString(clear);
                } catch (RuntimeException ignored) {
                    // not JSON: refused below
                }
                if (biz == null || !biz.isJsonObject()) {
                    throw new Refused("400", "数据解密失败");
                }
                Ctx ctx = new Ctx();
                ctx.merId = merId;
                ctx.aesKey = k[0];
                ctx.md5 = k[1];
                ctx.biz = biz.getAsJsonObject();
                String bizMer = str(ctx.biz, "merId");
                if (!bizMer.isEmpty() && !bizMer.equals(merId)) {
                    throw new Refused("400", "商户号不一致");
                }
                return ctx;
            }
        }
        throw new Refused("400", "签名错误");
    }

    // ---- handlers ------------------------------------------------------------------------------

    // /getAllLanguage: {languageType} -> the ZdMoreLanguageBean keys of that language (seed default if unknown)
    private static Object language(Req req, Ctx ctx) {
        JsonObject all = seed.getAsJsonObject("languages");
        String lang = str(ctx.biz, "languageType");
        return all.has(lang) ? all.get(lang) : all.get(seed.get("defaultLanguage").getAsString());
    }

    // /pay/queryBindCard: {registerCountryCode, registerMobile, merId, orderNo, amount, ...} ->
    // {bankList: {token: [{cardMsg logo, bankName, cardNum last 4, cardId full, cardBgImage, cardType text}],
    //  isSetPwd 0 set / 1 not set, isUser 0 known / 1 new}, payList: [{channelCode, imgUrl, name}]}
    private static Object queryBindCard(Req req, Ctx ctx) {
        User u = USERS.get(userKey(ctx));
        List<Map<String, Object>> tokens = new ArrayList<>();
        if (u != null) {
            for (Card c : u.cards) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("cardMsg", imgUrl(req, str(c.bank, "img")));
                t.put("bankName", str(c.bank, "bankName"));
                t.put("cardNum", c.cardNum.substring(c.cardNum.length() - 4));
                t.put("cardId", c.cardNum);
                t.put("cardBgImage", imgUrl(req, str(c.bank, "bg")));
                t.put("cardType", seed.getAsJsonObject("cardTypeText").get(str(c.bank, "cardType")).getAsString());
                tokens.add(t);
            }
        }
        Map<String, Object> bankList = new LinkedHashMap<>();
        bankList.put("token", tokens);
        bankList.put("isSetPwd", u != null && u.payPwd != null ? 0 : 1);
        bankList.put("isUser", u != null ? 0 : 1);
        List<Map<String, Object>> payList = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("channelCode", str(e.getAsJsonObject(), "channelCode"));
            c.put("imgUrl", imgUrl(req, str(e.getAsJsonObject(), "img")));
            c.put("name", str(e.getAsJsonObject(), "name"));
            payList.add(c);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bankList", bankList);
        d.put("payList", payList);
        return d;
    }

    // /bangding/card/checkCardType: {cardNum, payType UNIONPAY, registerMobile, ...} ->
    // ZfBankTypeBean {cardType "D"/"C" (C asks expiry and CVN), cardNum, cardName, cardNo, cardflag}:
    // name, ID number and ID type (0-4) of a known user's holder, else "" (the user types them)
    private static Object checkCardType(Req req, Ctx ctx) {
        String cardNum = str(ctx.biz, "cardNum");
        JsonObject bank = bankOf(cardNum);
        if (!"UNIONPAY".equals(str(ctx.biz, "payType"))) {
            throw new Refused("400", "不支持的支付方式");
        }
        User u = USERS.get(userKey(ctx));
        if (u != null && cardOf(u, cardNum) != null) {
            throw new Refused("400", "该银行卡已绑定");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cardType", str(bank, "cardType"));
        d.put("cardNum", cardNum);
        d.put("cardName", u == null ? "" : u.holderName);
        d.put("cardNo", u == null ? "" : u.holderIdNo);
        d.put("cardflag", u == null ? "" : u.holderIdType);
        return d;
    }

    // /bangding/card/sendBindCardSms: {cardNum, cardName, cardNo (ID number), cardflag 0-4, bankCountryCode,
    // bankMobile, cvn + expired (MMYY) for credit cards, orderNo, registerMobile, ...} -> {orderId}; a 6-digit
    // code goes to the bank phone (smsKey(bankCountryCode, bankMobile))
    private static Object sendBindCardSms(Req req, Ctx ctx) {
        String userKey = userKey(ctx);
        JsonObject b = ctx.biz;
        String cardNum = str(b, "cardNum");
        JsonObject bank = bankOf(cardNum);
        User u = USERS.get(userKey);
        if (u != null && cardOf(u, cardNum) != null) {
            throw new Refused("400", "该银行卡已绑定");
        }
        if (str(b, "cardName").isEmpty()) {
            throw new Refused("400", "请输入姓名");
        }
        if (str(b, "cardNo").length() < 8) {
            throw new Refused("400", "请输入正确的证件号码");
        }
        if (!str(b, "cardflag").matches("[0-4]")) {
            throw new Refused("400", "请选择证件类型");
        }
        if (u != null && u.holderName != null && (!u.holderName.equals(str(b, "cardName"))
                || !u.holderIdNo.equals(str(b, "cardNo")))) {
            throw new Refused("400", "持卡人信息与已绑定的银行卡不一致");
        }
        String cc = str(b, "bankCountryCode");
        String phone = str(b, "bankMobile");
        if (!cc.matches("86|852|853|65|60") || !phone.matches("86".equals(cc) ? "1\\d{10}" : "\\d{8}")) {
            throw new Refused("400", "86".equals(cc) ? "请输入11位手机号码" : "请输入8位手机号码");
        }
        if ("C".equals(str(bank, "cardType"))) {
            String exp = str(b, "expired");
            if (!exp.matches("(0[1-9]|1[0-2])\\d\\d")) {
                throw new Refused("400", "请输入正确的有效期");
            }
            if (!str(b, "cvn").matches("\\d{3}")) {
                throw new Refused("400", "请输入正确的安全码");
            }
        }
        String orderId = "BC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(6);
        JsonObject pending = b.deepCopy();
        pending.addProperty("userKey", userKey);
        pending.addProperty("smsKey", smsKey(cc, phone));
        BINDS.put(orderId, pending);
        Codes.send(smsKey(cc, phone), 6);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", orderId);
        return d;
    }

    // /bangding/card/checkBindCardSms: {orderId, smsCode, cardNum, ...} -> {orderId, cardNum last 4, bankName};
    // the card is bound to the user (who is created with the first card)
    private static synchronized Object checkBindCardSms(Req req, Ctx ctx) {
        String userKey = userKey(ctx);
        JsonObject pending = BINDS.get(str(ctx.biz, "orderId"));
        if (pending == null || !userKey.equals(str(pending, "userKey"))
                || !str(pending, "cardNum").equals(str(ctx.biz, "cardNum"))) {
            throw new Refused("400", "绑卡申请不存在，请重新获取验证码");
        }
        if (!Codes.check(str(pending, "smsKey"), str(ctx.biz, "smsCode"))) {
            throw new Refused("400", "验证码不正确");
        }
        String cardNum = str(pending, "cardNum");
        User u = USERS.computeIfAbsent(userKey, k -> {
            User n = new User();
            n.key = k;
            return n;
        });
        if (cardOf(u, cardNum) != null) {
            throw new Refused("400", "该银行卡已绑定");
        }
        if (u.holderName == null) {
            u.holderName = str(pending, "cardName");
            u.holderIdNo = str(pending, "cardNo");
            u.holderIdType = str(pending, "cardflag");
        }
        Card c = new Card();
        c.cardNum = cardNum;
        c.bank = bankOf(cardNum);
        c.bankCountryCode = str(pending, "bankCountryCode");
        c.bankMobile = str(pending, "bankMobile");
        u.cards.add(c);
        BALANCES.putIfAbsent(cardNum, Long.parseLong(str(c.bank, "balance")));
        BINDS.remove(str(ctx.biz, "orderId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", str(ctx.biz, "orderId"));
        d.put("cardNum", cardNum.substring(cardNum.length() - 4));
        d.put("bankName", str(c.bank, "bankName"));
        return d;
    }

    // /bangding/card/setPayPwd: {password (6 digits), isSendPurchase, registerMobile, ...} -> {isSetPwd: 0};
    // only for a user with a bound card and no password yet
    private static Object setPayPwd(Req req, Ctx ctx) {
        User u = USERS.get(userKey(ctx));
        if (u == null || u.cards.isEmpty()) {
            throw new Refused("400", "请先绑定银行卡");
        }
        if (u.payPwd != null) {
            throw new Refused("400", "支付密码已设置");
        }
        u.payPwd = MemberService.md5(sixDigits(str(ctx.biz, "password")));
        return flag("isSetPwd", 0);
    }

    // /bangding/card/checkPayPwd: {password, operation "1", registerMobile, ...} -> {operation, checked: 1}
    private static Object checkPayPwd(Req req, Ctx ctx) {
        checkPassword(USERS.get(userKey(ctx)), str(ctx.biz, "password"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("operation", str(ctx.biz, "operation"));
        d.put("checked", 1);
        return d;
    }

    // /bangding/card/sendForgetPwdSms: {cardName, cardNum (absent when no card is shown), registerMobile, ...}
    // -> {phone masked}; a 6-digit code to the card's bank phone, or to the register phone without a card
    private static Object sendForgetPwdSms(Req req, Ctx ctx) {
        String userKey = userKey(ctx);
        User u = forgotUser(userKey, ctx);
        String cardNum = str(ctx.biz, "cardNum");
        String key;
        String phone;
        if (cardNum.isEmpty()) {
            phone = str(ctx.biz, "registerMobile");
            key = smsKey(str(ctx.biz, "registerCountryCode"), phone);
        } else {
            Card c = cardOf(u, cardNum);
            phone = c.bankMobile;
            key = smsKey(c.bankCountryCode, c.bankMobile);
        }
        FORGOT.put(userKey, new String[]{key, cardNum});
        Codes.send(key, 6);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("phone", phone.length() > 4 ? phone.substring(0, phone.length() - 4).replaceAll("\\d", "*")
                + phone.substring(phone.length() - 4) : phone);
        return d;
    }

    // /bangding/card/checkForgetPwdSms: {cardName, cardNum?, smsCode, registerMobile, ...} -> {reToken}
    private static Object checkForgetPwdSms(Req req, Ctx ctx) {
        String userKey = userKey(ctx);
        forgotUser(userKey, ctx);
        String[] sent = FORGOT.get(userKey);
        if (sent == null || !sent[1].equals(str(ctx.biz, "cardNum"))) {
            throw new Refused("400", "请先获取验证码");
        }
        if (!Codes.check(sent[0], str(ctx.biz, "smsCode"))) {
            throw new Refused("400", "验证码不正确");
        }
        FORGOT.remove(userKey);
        String reToken = UUID.randomUUID().toString().replace("-", "");
        RETOKENS.put(userKey, reToken);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("reToken", reToken);
        return d;
    }

    // /bangding/card/changeAccountPwd: {password (6 digits), reToken, registerMobile, ...} -> code "200", {isSetPwd: 0}
    private static Object changeAccountPwd(Req req, Ctx ctx) {
        String userKey = userKey(ctx);
        User u = USERS.get(userKey);
        String token = RETOKENS.get(userKey);
        if (u == null || token == null || !token.equals(str(ctx.biz, "reToken"))) {
            throw new Refused("400", "验证已失效，请重新获取验证码");
        }
        u.payPwd = MemberService.md5(sixDigits(str(ctx.biz, "password")));
        RETOKENS.remove(userKey);
        return flag("isSetPwd", 0);
    }

    // /bangding/card/unbindBankCard: {cardNum, registerMobile, ...} -> {cardNum last 4}
    private static Object unbind(Req req, Ctx ctx) {
        User u = USERS.get(userKey(ctx));
        Card c = u == null ? null : cardOf(u, str(ctx.biz, "cardNum"));
        if (c == null) {
            throw new Refused("400", "该银行卡未绑定");
        }
        u.cards.remove(c);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cardNum", c.cardNum.substring(c.cardNum.length() - 4));
        return d;
    }

    // /balance/balanceInquiry: {cardNum, merId, language} -> {amount "1234.50", currency}; for a bound card
    private static Object balance(Req req, Ctx ctx) {
        String cardNum = str(ctx.biz, "cardNum");
        Card card = null;
        for (User u : USERS.values()) {
            card = card != null ? card : cardOf(u, cardNum);
        }
        if (card == null) {
            throw new Refused("400", "该银行卡未绑定");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("amount", yuan(BALANCES.get(cardNum)));
        d.put("currency", str(card.bank, "currency"));
        return d;
    }

    // /pay/payment: {payType UNIONPAY|ALIPAY|WECHAT|UNIONCLOUDPAY, orderNo, txnAmt (cents), txnCurr, payPwd,
    // cardNum (or accNo), registerMobile, ...}. UNIONPAY: bound card + pay password -> debits the card, marks
    // the mall order paid -> {orderNo, payType, txnAmt, txnCurr, payStatus "SUCCESS", payTime}.
    // ALIPAY -> {payInfo: {payRequest}}; WECHAT -> {payInfo: {appId, partnerId, prepayId, nonceStr, timeStamp,
    // packageValue, paySign}}; UNIONCLOUDPAY -> {tn}. Order unknown, paid, timed out: refused.
    private static synchronized Object payment(Req req, Ctx ctx) throws Exception {
        JsonObject b = ctx.biz;
        Order o = ORDERS.get(str(b, "orderNo"));
        if (o == null || !o.merId.equals(ctx.merId)) {
            throw new Refused("400", "订单不存在");
        }
        if ("PAID".equals(o.status)) {
            throw new Refused("500", "订单已支付");
        }
        String minutes = str(o.fields, "timeExpire");
        long expire = o.registeredAt + (minutes.matches("\\d+") ? Long.parseLong(minutes) : 30) * 60000L;
        if (System.currentTimeMillis() > expire) {
            throw new Refused("500", "订单已超时");
        }
        if (!str(b, "txnAmt").equals(str(o.fields, "txnAmt"))) {
            throw new Refused("400", "支付金额与订单不符");
        }
        String payType = str(b, "payType");
        JsonObject channel = null;
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            channel = payType.equals(str(c.getAsJsonObject(), "channelCode")) ? c.getAsJsonObject() : channel;
        }
        if (channel == null) {
            throw new Refused("400", "不支持的支付方式");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", o.orderNo);
        d.put("payType", payType);
        d.put("txnAmt", str(o.fields, "txnAmt"));
        d.put("txnCurr", str(o.fields, "txnCurr"));
        if ("UNIONPAY".equals(payType)) {
            User u = USERS.get(userKey(ctx));
            Card card = u == null ? null : cardOf(u, str(b, "cardNum"));
            if (card == null) {
                throw new Refused("400", "该银行卡未绑定");
            }
            checkPassword(u, str(b, "payPwd"));
            long amount = Long.parseLong(str(o.fields, "txnAmt"));
            if (BALANCES.get(card.cardNum) < amount) {
                throw new Refused("500", "余额不足");
            }
            if (!MallOrders.markPaid(o.mallOrderId)) {
                throw new Refused("500", "订单状态异常，支付失败");
            }
            BALANCES.merge(card.cardNum, -amount, Long::sum);
            o.status = "PAID";
            o.payType = payType;
            d.put("payStatus", "SUCCESS");
            d.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            return d;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        if ("ALIPAY".equals(payType)) {
            String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + yuan(Long.parseLong(str(o.fields, "txnAmt")))
                    + "\",\"subject\":\"" + str(o.fields, "subject").replace("\"", "") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=" + str(channel, "appId") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8") + "&version=1.0";
            info.put("payRequest", unsigned + "&sign=" + MemberService.md5(unsigned + "&key=" + ctx.md5));
            SDK_TXNS.put(o.orderNo, new String[]{o.orderNo, payType});
        } else if ("WECHAT".equals(payType)) {
            String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(10);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String partner = str(o.fields, "partnerid");
            info.put("appId", str(channel, "appId"));
            info.put("partnerId", partner);
            info.put("prepayId", prepayId);
            info.put("nonceStr", nonce);
            info.put("timeStamp", time);
            info.put("packageValue", "Sign=WXPay");
            info.put("paySign", MemberService.md5("appid=" + str(channel, "appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + partner + "&prepayid=" + prepayId + "&timestamp=" + time + "&key=" + ctx.md5).toUpperCase());
            SDK_TXNS.put(prepayId, new String[]{o.orderNo, payType});
        } else {
            String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(7);
            SDK_TXNS.put(tn, new String[]{o.orderNo, payType});
            d.put("tn", tn);
            return d;
        }
        d.put("payInfo", info);
        return d;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static String userKey(Ctx ctx) {
        String mobile = str(ctx.biz, "registerMobile");
        if (mobile.isEmpty()) {
            throw new Refused("400", "缺少用户信息");
        }
        return str(ctx.biz, "registerCountryCode") + "-" + mobile;
    }

    /** The user asking for a forgotten password, checked against the holder name and the card. */
    private static User forgotUser(String userKey, Ctx ctx) {
        User u = USERS.get(userKey);
        if (u == null || u.payPwd == null) {
            throw new Refused("400", "尚未设置支付密码");
        }
        if (!str(ctx.biz, "cardName").equals(u.holderName)) {
            throw new Refused("400", "姓名与持卡人不一致");
        }
        String cardNum = str(ctx.biz, "cardNum");
        if (!cardNum.isEmpty() && cardOf(u, cardNum) == null) {
            throw new Refused("400", "该银行卡未绑定");
        }
        return u;
    }

    private static void checkPassword(User u, String password) {
        if (u == null || u.payPwd == null) {
            throw new Refused("400", "尚未设置支付密码");
        }
        if (!u.payPwd.equals(MemberService.md5(password))) {
            throw new Refused("400", "支付密码错误");
        }
    }

    private static String sixDigits(String password) {
        if (!password.matches("\\d{6}")) {
            throw new Refused("400", "支付密码须为6位数字");
        }
        return password;
    }

    /** The seeded bank of a card number (Luhn-valid, 12-19 digits, known prefix). */
    private static JsonObject bankOf(String cardNum) {
        if (!cardNum.matches("\\d{12,19}") || !luhn(cardNum)) {
            throw new Refused("400", "请输入正确的卡号");
        }
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (cardNum.startsWith(str(b.getAsJsonObject(), "bin"))) {
                return b.getAsJsonObject();
            }
        }
        throw new Refused("400", "暂不支持该银行卡");
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static Card cardOf(User u, String cardNum) {
        for (Card c : u.cards) {
            if (c.cardNum.equals(cardNum)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> flag(String name, int value) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(name, value);
        return d;
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String imgUrl(Req req, String name) {
        return "http://" + req.header("Host") + BASE + "/static/" + name + ".png";
    }

    private static void staticImage(String name) {
        Backend.route(BASE + "/static/" + name + ".png", req -> image(name));
    }

    /** A small PNG for a logo or card picture, coloured from its name. */
    static byte[] image(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(120, 76, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(name.hashCode() & 0xffffff);
        g.setColor(c);
        g.fillRect(0, 0, 120, 76);
        g.setColor(c.brighter());
        g.fillRect(0, 48, 120, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
