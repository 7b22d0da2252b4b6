/*
 * Backend stand-in: the mall's orders (wx/order/*), logistics and order comments. Orders belong to a
 * user (session header X-Token; "501" without one) and move through the statuses of
 * StringFormatter.getStatusText as the actions ask; unpaid orders lapse after the pay window (103),
 * shipped ones confirm themselves after the receipt period (402). The seed users' orders
 * (seed/orders.json, keyed by phone: "owner", or an order's own "owner") are attached on that user's first access.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.MallGoods.fail;
import static backend.MallGoods.num;
import static backend.MallGoods.ok;
import static backend.MallGoods.str;
import static backend.MallGoods.strings;

public final class MallOrders {
    private static final long MINUTE = 60000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Line {
        String id;
        String goodsId;
        String productId;
        String goodsName;
        String pic;
        int number;
        double price;
        double incomeTax;
        List<String> specs;
        String commentId;
        boolean appended;
    }

    static final class Order {
        String id;
        String orderSn;
        int status;
        long addTime;
        long payTime;
        long shipTime;
        long confirmTime;
        boolean extended;
        boolean deleted;
        boolean oldFlag;
        int reminded;
        String consignee;
        String mobile;
        String address;
        String shipChannel = "";
        String shipSn = "";
        String leavingMessage = "";
        String remark = "";
        double freightPrice;
        int transferId = -1;
        JsonObject refund;
        final List<Line> lines = new ArrayList<>();
    }

    /** userId -> that user's orders, newest first. */
    private static final Map<String, List<Order>> ORDERS = new HashMap<>();
    private static final Set<String> ATTACHED = new HashSet<>();
    private static JsonObject seed;
    private static int nextOrder;
    private static int nextLine;

    private MallOrders() {
    }

    static void install() {
        JsonObject s = Backend.seed("orders.json").getAsJsonObject();
        synchronized (MallGoods.LOCK) {
            seed = s;
            ORDERS.clear();
            ATTACHED.clear();
            nextOrder = 3001;
            nextLine = 5001;
        }
        MallGoods.route("/wx/order/list", MallOrders::list);
        // wx/order/detail (GET): orderId -> data NOrderDetailData
        MallGoods.route("/wx/order/detail", req -> act(req, (u, o) -> ok(detail(req, o), "成功")));
        // wx/order/cancel (GET): orderId -> NBase; 101/109 -> 102
        MallGoods.route("/wx/order/cancel", req -> act(req, (u, o) -> {
            if (!unpaid(o)) {
                return fail("409", "当前订单状态不能取消");
            }
            o.status = 102;
            return ok(null, "订单已取消");
        }));
        // wx/order/remain (GET): orderId -> OrderSubmitApp {code, message}; reminds the shop to ship
        MallGoods.route("/wx/order/remain", req -> act(req, (u, o) -> {
            if (o.status != 201 && o.status != 204) {
                return fail("409", "当前订单状态不能提醒发货");
            }
            o.reminded++;
            return ok(null, "已提醒商家尽快发货");
        }));
        // wx/order/extendConfirm (GET): orderId -> OrderSubmitApp; once per order ("222" the second time)
        MallGoods.route("/wx/order/extendConfirm", req -> act(req, (u, o) -> {
            if (o.status != 301) {
                return fail("409", "当前订单状态不能延长收货");
            }
            if (o.extended) {
                return fail("222", "每个订单只能延长收货一次");
            }
            o.extended = true;
            return ok(null, "已延长收货" + seed.get("extendDays").getAsInt() + "天");
        }));
        MallGoods.route("/wx/order/refund", MallOrders::refund);
        // wx/order/cancelRefund (GET): orderId -> NBase; 202 -> 201
        MallGoods.route("/wx/order/cancelRefund", req -> act(req, (u, o) -> {
            if (o.status != 202) {
                return fail("409", "当前订单没有退款申请");
            }
            o.status = 201;
            o.refund = null;
            return ok(null, "已取消退款申请");
        }));
        // wx/order/confirm (GET): orderId -> NBase; 301 -> 401
        MallGoods.route("/wx/order/confirm", req -> act(req, (u, o) -> {
            if (o.status != 301) {
                return fail("409", "当前订单状态不能确认收货");
            }
            o.status = 401;
            o.confirmTime = System.currentTimeMillis();
            return ok(null, "已确认收货");
        }));
        // wx/order/deleteOrder (GET): orderId -> OrderSubmitApp; only closed or finished orders
        MallGoods.route("/wx/order/deleteOrder", req -> act(req, (u, o) -> {
            if (!options(o).get("delete").getAsBoolean()) {
                return fail("409", "当前订单状态不能删除");
            }
            o.deleted = true;
            return ok(null, "订单已删除");
        }));
        // wx/order/updateOrderAddress (POST JSON): addressId, orderId -> OrderSubmitApp; before shipping
        MallGoods.route("/wx/order/updateOrderAddress", req -> act(req, (u, o) -> {
            if (!unpaid(o) && o.status != 201 && o.status != 204) {
                return fail("409", "订单已发货，不能修改地址");
            }
            JsonObject a = MallAccounts.address(u, str(req.param("addressId")));
            if (a == null) {
                return fail("404", "地址不存在");
            }
            o.consignee = str(a, "name");
            o.mobile = str(a, "mobile");
            o.address = addressText(a);
            o.oldFlag = false;
            return ok(null, "收货地址已修改");
        }));
        MallGoods.route("/wx/order/queryTrack", req -> act(req, (u, o) -> track(o)));
        // wx/order/queryOrderStatus (GET): orderId -> data {orderId, orderStatus}; the pay-success page asks it
        MallGoods.route("/wx/order/queryOrderStatus", req -> act(req, (u, o) -> {
            JsonObject d = new JsonObject();
            d.addProperty("orderId", o.id);
            d.addProperty("orderStatus", o.status);
            return ok(d, "成功");
        }));
        // wx/order/prepay-app is registered without the route lock: it calls the pay gateway after unlocking
        Backend.route(MallGoods.MALL + "/wx/order/prepay-app", MallOrders::prepay);
        MallGoods.route("/wx/comment/orderDetail", MallOrders::commentGoods);
        MallGoods.route("/wx/comment/addComment", MallOrders::addComment);
        MallGoods.route("/wx/comment/appendComment", MallOrders::appendComment);
    }

    /** Marks an order paid (the pay gateway calls it); false when there is no such unpaid order. */
    public static boolean markPaid(String orderId) {
        synchronized (MallGoods.LOCK) {
            for (List<Order> orders : ORDERS.values()) {
                for (Order o : orders) {
                    if ((o.id.equals(orderId) || o.orderSn.equals(orderId)) && !o.deleted) {
                        expire(o);
                        if (!unpaid(o)) {
                            return false;
                        }
                        o.status = 201;
                        o.payTime = System.currentTimeMillis();
                        o.transferId = 10;
                        for (Line l : o.lines) {
                            MallGoods.sold(l.goodsId, l.number);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    // wx/order/list (GET): showType (0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review), pageNum, pageSize
    // -> data {list [order as in detail], total, pageNum, pageSize, pages}
    private static Object list(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return fail("501", "请先登录");
        }
        int showType = MallGoods.intOf(req.param("showType"), 0);
        int pageNum = Math.max(1, MallGoods.intOf(req.param("pageNum"), 1));
        int pageSize = Math.max(1, MallGoods.intOf(req.param("pageSize"), 10));
        List<Order> shown = new ArrayList<>();
        for (Order o : orders(u)) {
            int s = o.status;
            boolean in;
            switch (showType) {
                case 1:
                    in = unpaid(o);
                    break;
                case 2:
                    in = s == 201 || s == 202 || s == 204 || s == 209;
                    break;
                case 3:
                    in = s == 301;
                    break;
                case 4:
                    in = done(o) && o.lines.stream().anyMatch(l -> l.commentId == null);
                    break;
                default:
                    in = true;
            }
            if (in && !o.deleted) {
                shown.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(shown.size(), pageNum * pageSize); i++) {
            list.add(detail(req, shown.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", shown.size());
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pages", (shown.size() + pageSize - 1) / pageSize);
        return ok(data, "成功");
    }

    // wx/order/refund (POST JSON): orderId, amount, mobile, reason, type, picUrls [url] (max 5) -> NBase; 201/204 -> 202
    private static Object refund(Req req) {
        return act(req, (u, o) -> {
            if (o.status != 201 && o.status != 204) {
                return fail("409", "当前订单状态不能申请退款");
            }
            String reason = str(req.param("reason")).trim();
            String type = str(req.param("type")).trim();
            double amount;
            try {
                amount = Double.parseDouble(str(req.param("amount")));
            } catch (NumberFormatException e) {
                return fail("400", "退款金额不正确");
            }
            if (amount <= 0 || amount > actual(o) + 0.001) {
                return fail("400", "退款金额不能超过实付金额");
            }
            if (type.isEmpty()) {
                return fail("400", "请选择退款原因");
            }
            if (reason.isEmpty()) {
                return fail("400", "请填写退款说明");
            }
            JsonElement pics = req.json() != null && req.json().isJsonObject() ? req.json().getAsJsonObject().get("picUrls") : null;
            List<String> picUrls = strings(pics);
            if (picUrls.size() > 5) {
                return fail("400", "最多上传5张图片");
            }
            JsonObject r = new JsonObject();
            r.addProperty("amount", String.format("%.2f", amount));
            r.addProperty("id", String.valueOf(nextLine++));
            r.addProperty("mobile", str(req.param("mobile")));
            r.addProperty("orderId", o.id);
            JsonArray p = new JsonArray();
            picUrls.forEach(p::add);
            r.add("picUrls", p);
            r.addProperty("reason", reason);
            r.addProperty("type", MallGoods.intOf(type, 0));
            r.addProperty("userId", u.id);
            o.refund = r;
            o.status = 202;
            return ok(null, "退款申请已提交");
        });
    }

    // wx/order/prepay-app (POST JSON): orderId -> data NOrderPrepayData {registerMobile, registerCountryCode, merId,
    // countryCode, subAppid, timeExpire (minutes left), orderNo, aesKey (16 chars), md5, version, mcc, subject,
    // txnCurr, partnerid, txnAmt (cents), referUrl, notifyUrl, desc, userId, reqReserved (order id), popup};
    // "504" when the user has no bound phone
    private static Object prepay(Req req) {
        JsonObject forGateway = null;
        Object answer;
        synchronized (MallGoods.LOCK) {
            MallAccounts.User u = MallAccounts.userOf(req);
            Order o = u == null ? null : find(u, str(req.param("orderId")));
            if (u == null) {
                answer = fail("501", "请先登录");
            } else if (o == null) {
                answer = fail("404", "订单不存在");
            } else if (!unpaid(o)) {
                answer = fail("409", "订单已支付或已关闭");
            } else if (!u.phoneBound) {
                answer = fail("504", "请先绑定手机号");
            } else {
                JsonObject pay = seed.getAsJsonObject("pay");
                long left = o.addTime + pay.get("payMinutes").getAsLong() * MINUTE - System.currentTimeMillis();
                StringBuilder desc = new StringBuilder();
                for (Line l : o.lines) {
                    desc.append(desc.length() == 0 ? "" : "; ").append(l.goodsName).append(" x").append(l.number);
                }
                JsonObject d = new JsonObject();
                d.addProperty("registerMobile", u.phone);
                d.addProperty("registerCountryCode", u.areaCode);
                d.addProperty("merId", str(pay, "merId"));
                d.addProperty("countryCode", str(pay, "countryCode"));
                d.addProperty("subAppid", str(pay, "subAppid"));
                d.addProperty("timeExpire", String.valueOf(Math.max(1, (left + MINUTE - 1) / MINUTE)));
                d.addProperty("orderNo", o.orderSn);
                d.addProperty("aesKey", randomText(16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
                d.addProperty("md5", randomText(32, "0123456789abcdef"));
                d.addProperty("version", str(pay, "version"));
                d.addProperty("mcc", str(pay, "mcc"));
                d.addProperty("subject", o.lines.get(0).goodsName + (o.lines.size() > 1 ? " 等" + o.lines.size() + "件商品" : ""));
                d.addProperty("txnCurr", str(pay, "txnCurr"));
                d.addProperty("partnerid", str(pay, "partnerid"));
                d.addProperty("txnAmt", String.valueOf(Math.round(actual(o) * 100)));
                d.addProperty("referUrl", "");
                d.addProperty("notifyUrl", "");
                d.addProperty("desc", desc.toString());
                d.addProperty("userId", u.id);
                d.addProperty("reqReserved", o.id);
                d.addProperty("popup", "");
                forGateway = d.deepCopy();
                forGateway.addProperty("orderId", o.id);
                answer = ok(d, "成功");
            }
        }
        if (forGateway != null) {
            PayGateway.registerOrder(forGateway);
        }
        return answer;
    }

    // wx/comment/orderDetail (GET): orderId -> old envelope {errno "0", errmsg, data [goods not yet commented:
    // {id (order goods id), orderId, goodsId, productId, goodsName, picUrl, number, specifications}]}
    private static Object commentGoods(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return old("501", "请先登录", null);
        }
        Order o = find(u, str(req.param("orderId")));
        if (o == null) {
            return old("404", "订单不存在", null);
        }
        if (!done(o)) {
            return old("409", "订单还未确认收货", null);
        }
        JsonArray out = new JsonArray();
        for (Line l : o.lines) {
            if (l.commentId == null) {
                JsonObject g = line(req, o, l);
                g.addProperty("orderId", o.id);
                out.add(g);
            }
        }
        return old("0", "成功", out);
    }

    // wx/comment/addComment (POST JSON array of CommentRequest / CommentNRequest: orderGoodsId, valueId
    // (productId), star (1-5), type, content, picUrls [url] (max 10)) -> {errno "0", errmsg, code "200", message, data null}
    private static Object addComment(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return both("501", "请先登录");
        }
        List<JsonObject> items = items(req);
        if (items.isEmpty()) {
            return both("400", "请填写评价");
        }
        List<Line> targets = new ArrayList<>();
        List<Integer> stars = new ArrayList<>();
        for (JsonObject it : items) {
            Line l = lineOf(u, str(it, "orderGoodsId"));
            if (l == null) {
                return both("404", "订单商品不存在");
            }
            if (!done(orderOf(u, l))) {
                return both("409", "订单还未确认收货");
            }
            if (l.commentId != null || targets.contains(l)) {
                return both("409", "该商品已评价");
            }
            int star = (int) Math.round(it.has("star") ? parse(str(it, "star"), -1) : 5);
            if (star < 1 || star > 5) {
                return both("400", "评分需为1-5星");
            }
            if (strings(it.get("picUrls")).size() > 10) {
                return both("400", "最多上传10张图片");
            }
            targets.add(l);
            stars.add(star);
        }
        for (int i = 0; i < items.size(); i++) {
            Line l = targets.get(i);
            l.commentId = MallGoods.addComment(l.goodsId, u, stars.get(i), str(items.get(i), "content").trim(),
                    strings(items.get(i).get("picUrls")));
        }
        return both("200", "评价成功");
    }

    // wx/comment/appendComment (POST JSON array of CommentAppendRequest: orderGoodsId, valueId, content,
    // picUrls [url] (max 10)) -> {code, message, data null}; rows with no text and no picture are skipped
    private static Object appendComment(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return fail("501", "请先登录");
        }
        List<Line> targets = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        for (JsonObject it : items(req)) {
            String content = str(it, "content").trim();
            List<String> pics = strings(it.get("picUrls"));
            if (content.isEmpty() && pics.isEmpty()) {
                continue;
            }
            Line l = lineOf(u, str(it, "orderGoodsId"));
            if (l == null) {
                return fail("404", "订单商品不存在");
            }
            if (!done(orderOf(u, l))) {
                return fail("409", "订单还未确认收货");
            }
            if (l.commentId == null) {
                return fail("409", "请先评价再追加");
            }
            if (l.appended || targets.contains(l)) {
                return fail("409", "该商品已追加评价");
            }
            if (pics.size() > 10) {
                return fail("400", "最多上传10张图片");
            }
            targets.add(l);
            used.add(it);
        }
        if (targets.isEmpty()) {
            return fail("400", "请填写追加评价");
        }
        for (int i = 0; i < targets.size(); i++) {
            MallGoods.appendComment(targets.get(i).commentId, str(used.get(i), "content").trim(), strings(used.get(i).get("picUrls")));
            targets.get(i).appended = true;
        }
        return ok(null, "追加评价成功");
    }

    // wx/order/queryTrack (GET): orderId -> data {orderId, shipChannel, shipSn, status (4 signed, 1 on the way),
    // tracks [{status, context, time, dateOnly, timeOnly}] newest first}; "98" when nothing has shipped
    private static Object track(Order o) {
        if (o.shipSn.isEmpty() || o.shipTime == 0) {
            return fail("98", "暂无物流信息");
        }
        String[] parts = o.address.split(" ");
        String city = parts.length > 1 ? parts[1] : o.address;
        long end = o.confirmTime > 0 ? o.confirmTime : System.currentTimeMillis();
        List<JsonObject> steps = new ArrayList<>();
        steps.add(step("已揽收", o.shipChannel + " 已揽收您的快件", o.shipTime));
        long[] at = {6, 18, 30};
        String[][] texts = {{"运输中", "快件已发往转运中心"}, {"运输中", "快件已到达【" + city + "】转运中心"},
                {"派送中", "快递员正在为您派送，请保持电话畅通"}};
        for (int i = 0; i < at.length; i++) {
            long t = o.shipTime + at[i] * 60 * MINUTE;
            if (t < end) {
                steps.add(step(texts[i][0], texts[i][1], t));
            }
        }
        if (o.confirmTime > 0) {
            steps.add(step("已签收", "您的快件已签收，签收人：" + o.consignee, o.confirmTime));
        }
        JsonArray tracks = new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            tracks.add(steps.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("shipChannel", o.shipChannel);
        d.addProperty("shipSn", o.shipSn);
        d.addProperty("status", o.confirmTime > 0 ? 4 : 1);
        d.add("tracks", tracks);
        return ok(d, "成功");
    }

    // ---- helpers ----

    private interface Action {
        Object run(MallAccounts.User u, Order o);
    }

    /** Session and order lookup for the actions that take an orderId. */
    private static Object act(Req req, Action action) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return fail("501", "请先登录");
        }
        Order o = find(u, str(req.param("orderId")));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        return action.run(u, o);
    }

    private static Order find(MallAccounts.User u, String orderId) {
        for (Order o : orders(u)) {
            if (o.id.equals(orderId) && !o.deleted) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, with the seed orders attached on the seed user's first access and lapsed states applied. */
    private static List<Order> orders(MallAccounts.User u) {
        List<Order> mine = ORDERS.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (ATTACHED.add(u.id)) {
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject owner = e.getAsJsonObject().has("owner") ? e.getAsJsonObject().getAsJsonObject("owner") : seed.getAsJsonObject("owner");
                if (str(owner, "phone").equals(u.phone) && (u.areaCode == null || str(owner, "areaCode").equals(u.areaCode))) {
                    mine.add(fromSeed(u, e.getAsJsonObject()));
                }
            }
            mine.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        }
        for (Order o : mine) {
            expire(o);
        }
        return mine;
    }

    private static Order fromSeed(MallAccounts.User u, JsonObject s) {
        long now = System.currentTimeMillis();
        JsonObject addr = seed.getAsJsonObject("address");
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.status = s.get("status").getAsInt();
        o.addTime = now - s.get("placedMinutesAgo").getAsLong() * MINUTE;
        o.orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.addTime)) + o.id;
        if (o.status >= 201) {
            o.payTime = o.addTime + 2 * MINUTE;
            o.transferId = 10;
        }
        if (s.has("shippedMinutesAgo")) {
            o.shipTime = now - s.get("shippedMinutesAgo").getAsLong() * MINUTE;
            o.shipSn = str(s, "shipSn");
            o.shipChannel = str(seed, "shipChannel");
        }
        if (s.has("confirmedMinutesAgo")) {
            o.confirmTime = now - s.get("confirmedMinutesAgo").getAsLong() * MINUTE;
        }
        o.oldFlag = s.has("oldFlag") && s.get("oldFlag").getAsBoolean();
        o.consignee = str(addr, "consignee");
        o.mobile = str(addr, "mobile");
        o.address = str(addr, "address");
        o.leavingMessage = str(s, "leavingMessage");
        for (JsonElement e : s.getAsJsonArray("goods")) {
            JsonObject sg = e.getAsJsonObject();
            JsonObject g = MallGoods.goods(str(sg, "goodsId"));
            Line l = new Line();
            l.id = String.valueOf(nextLine++);
            l.goodsId = str(g, "goodsId");
            l.productId = str(g, "productId");
            l.goodsName = str(g, "goodsName");
            l.pic = MallGoods.firstPic(g);
            l.number = sg.get("number").getAsInt();
            l.price = num(g, "retailPrice");
            l.incomeTax = g.get("taxFlag").getAsBoolean() ? 0 : num(g, "incomeTax");
            l.specs = MallGoods.specValues(g);
            if (!g.get("freeShipping").getAsBoolean()) {
                o.freightPrice = Math.max(o.freightPrice, num(g, "postage"));
            }
            if (sg.has("comment")) {
                JsonObject c = sg.getAsJsonObject("comment");
                l.commentId = MallGoods.addComment(l.goodsId, u, c.get("star").getAsInt(), str(c, "content"), new ArrayList<>());
            }
            o.lines.add(l);
        }
        if (s.has("refund")) {
            JsonObject r = s.getAsJsonObject("refund").deepCopy();
            r.addProperty("amount", String.format("%.2f", actual(o)));
            r.addProperty("id", String.valueOf(nextLine++));
            r.addProperty("mobile", o.mobile);
            r.addProperty("orderId", o.id);
            r.addProperty("userId", u.id);
            o.refund = r;
        }
        return o;
    }

    /** Unpaid past the pay window -> 103; shipped past the receipt period -> 402. */
    private static void expire(Order o) {
        long now = System.currentTimeMillis();
        if (unpaid(o) && now > o.addTime + seed.getAsJsonObject("pay").get("payMinutes").getAsLong() * MINUTE) {
            o.status = 103;
        }
        if (o.status == 301 && now > autoConfirm(o)) {
            o.status = 402;
            o.confirmTime = autoConfirm(o);
        }
    }

    private static long autoConfirm(Order o) {
        return o.shipTime + (seed.get("autoConfirmDays").getAsInt() + (o.extended ? seed.get("extendDays").getAsInt() : 0)) * DAY;
    }

    private static boolean unpaid(Order o) {
        return o.status == 101 || o.status == 109;
    }

    private static boolean done(Order o) {
        return o.status == 401 || o.status == 402 || o.status == 409;
    }

    private static double goodsPrice(Order o) {
        double sum = 0;
        for (Line l : o.lines) {
            sum += l.price * l.number;
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static double taxPrice(Order o) {
        double sum = 0;
        for (Line l : o.lines) {
            sum += l.incomeTax * l.number;
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static double actual(Order o) {
        return Math.round((goodsPrice(o) + taxPrice(o) + o.freightPrice) * 100) / 100.0;
    }

    /** NOrderHandleOption from the status. */
    private static JsonObject options(Order o) {
        int s = o.status;
        boolean pay = unpaid(o);
        boolean shipWait = s == 201 || s == 204;
        boolean done = done(o);
        JsonObject h = new JsonObject();
        h.addProperty("appendComment", done && o.lines.stream().anyMatch(l -> l.commentId != null && !l.appended));
        h.addProperty("cancel", pay);
        h.addProperty("cancelRefund", s == 202);
        h.addProperty("comment", done && o.lines.stream().anyMatch(l -> l.commentId == null));
        h.addProperty("confirm", s == 301);
        h.addProperty("delete", s == 102 || s == 103 || s == 203 || done);
        h.addProperty("extendConfirm", s == 301 && !o.extended);
        h.addProperty("pay", pay);
        h.addProperty("queryTrack", s == 301 || done);
        h.addProperty("rebuy", done);
        h.addProperty("refund", shipWait);
        h.addProperty("remind", shipWait);
        h.addProperty("updateAddress", pay || shipWait);
        return h;
    }

    /** NOrderDetailData (also each row of the list). */
    private static JsonObject detail(Req req, Order o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("orderSn", o.orderSn);
        d.addProperty("orderStatus", o.status);
        d.addProperty("addTime", f.format(new Date(o.addTime)));
        d.addProperty("payTime", o.payTime > 0 ? f.format(new Date(o.payTime)) : "");
        d.addProperty("shipTime", o.shipTime > 0 ? f.format(new Date(o.shipTime)) : "");
        d.addProperty("autoConfirmTime", o.status == 301 ? f.format(new Date(autoConfirm(o))) : "");
        d.addProperty("receipt", o.status == 301);
        d.addProperty("consignee", o.consignee);
        d.addProperty("mobile", o.mobile);
        d.addProperty("address", o.address);
        d.addProperty("goodsPrice", goodsPrice(o));
        d.addProperty("taxPrice", taxPrice(o));
        d.addProperty("freightPrice", o.freightPrice);
        d.addProperty("couponPrice", 0.0);
        d.addProperty("otherDiscount", 0.0);
        d.addProperty("actualPrice", actual(o));
        d.addProperty("shipChannel", o.shipChannel);
        d.addProperty("shipSn", o.shipSn);
        d.addProperty("cartonBoxBarCode", o.shipSn.isEmpty() ? "" : "BX" + o.orderSn.substring(o.orderSn.length() - 10));
        d.addProperty("leavingMessage", o.leavingMessage);
        d.addProperty("remark", o.remark);
        d.addProperty("allocateCargoStatus", o.status == 201 ? 1 : 0);
        d.addProperty("outOfStock", false);
        d.addProperty("transferId", o.transferId);
        d.addProperty("orderType", 0);
        d.addProperty("orderSources", "APP");
        d.addProperty("oldFlag", o.oldFlag);
        JsonArray goods = new JsonArray();
        for (Line l : o.lines) {
            goods.add(line(req, o, l));
        }
        d.add("goodsList", goods);
        d.add("handleOption", options(o));
        d.add("refundInfoDto", o.refund == null ? null : o.refund.deepCopy());
        return d;
    }

    /** NOrderListGoodsItem: id (order goods id), goodsId, productId, goodsName, picUrl, number, price, incomeTax,
     *  specifications [text], status (true while a refund is open), commented. */
    private static JsonObject line(Req req, Order o, Line l) {
        JsonObject g = new JsonObject();
        g.addProperty("id", l.id);
        g.addProperty("goodsId", l.goodsId);
        g.addProperty("productId", l.productId);
        g.addProperty("goodsName", l.goodsName);
        g.addProperty("picUrl", MallGoodsPics.url(req, l.pic));
        g.addProperty("number", l.number);
        g.addProperty("price", l.price);
        g.addProperty("incomeTax", l.incomeTax);
        JsonArray specs = new JsonArray();
        l.specs.forEach(specs::add);
        g.add("specifications", specs);
        g.addProperty("status", o.status == 202 || o.status == 209);
        g.addProperty("commented", l.commentId != null);
        return g;
    }

    private static Line lineOf(MallAccounts.User u, String orderGoodsId) {
        for (Order o : orders(u)) {
            for (Line l : o.lines) {
                if (l.id.equals(orderGoodsId) && !o.deleted) {
                    return l;
                }
            }
        }
        return null;
    }

    private static Order orderOf(MallAccounts.User u, Line line) {
        for (Order o : orders(u)) {
            if (o.lines.contains(line)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> items(Req req) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement j = req.json();
        if (j != null && j.isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject step(String status, String context, long at) {
        JsonObject t = new JsonObject();
        t.addProperty("status", status);
        t.addProperty("context", context);
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
        t.addProperty("dateOnly", new SimpleDateFormat("MM-dd").format(new Date(at)));
        t.addProperty("timeOnly", new SimpleDateFormat("HH:mm").format(new Date(at)));
        return t;
    }

    private static String addressText(JsonObject a) {
        for (String k : new String[]{"fullAddress", "detailedAddress"}) {
            if (!str(a, k).isEmpty()) {
                return str(a, k);
            }
        }
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"province", "city", "county", "area", "address"}) {
            if (a.has(k) && a.get(k).isJsonPrimitive() && !str(a, k).isEmpty()) {
                b.append(b.length() == 0 ? "" : " ").append(str(a, k));
            }
        }
        return b.toString();
    }

    /** The older envelope {errno, errmsg, data}. */
    private static Map<String, Object> old(String errno, String errmsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errno", errno);
        m.put("errmsg", errmsg);
        m.put("data", data);
        return m;
    }

    /** Both envelopes at once (addComment is read as CommentAddCommentRespModel and as OrderSubmitAppRespModel). */
    private static Map<String, Object> both(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errno", "200".equals(code) ? "0" : code);
        m.put("errmsg", message);
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    private static double parse(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String randomText(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }
}
