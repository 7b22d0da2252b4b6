/*
 * Backend stand-in: the mall's goods. Goods types, search with filters and paging, hot search words
 * (ranked by what is searched), goods detail (records a footprint) and its older spec form (wx/goods/detail),
 * purchase notes, spec groups,
 * goods comments, the cart (add/subtract, count) and favourites. Envelope {code, message, data},
 * ok code "200", "501" without a session (header X-Token). State is rebuilt from seed/goods.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MallGoods {
    static final String MALL = "/beemall-services";
    /** One lock for the goods and orders state (orders call into goods). */
    static final Object LOCK = new Object();

    private static final List<JsonObject> TYPES = new ArrayList<>();
    private static final Map<String, JsonObject> GOODS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> GROUPS = new HashMap<>();
    private static final List<JsonObject> NOTES = new ArrayList<>();
    /** Newest first. */
    private static final List<JsonObject> COMMENTS = new ArrayList<>();
    private static final Map<String, Integer> HOT = new LinkedHashMap<>();
    /** userId -> cart lines {id, productId, number, checked}. */
    private static final Map<String, List<JsonObject>> CARTS = new HashMap<>();
    /** userId -> favourite goods ids. */
    private static final Map<String, Set<String>> COLLECTS = new HashMap<>();
    private static int nextId;

    private MallGoods() {
    }

    static void install() {
        JsonObject seed = Backend.seed("goods.json").getAsJsonObject();
        synchronized (LOCK) {
            TYPES.clear();
            GOODS.clear();
            GROUPS.clear();
            NOTES.clear();
            COMMENTS.clear();
            HOT.clear();
            CARTS.clear();
            COLLECTS.clear();
            nextId = 7001;
            long now = System.currentTimeMillis();
            for (JsonElement e : seed.getAsJsonArray("types")) {
                TYPES.add(e.getAsJsonObject().deepCopy());
                MallGoodsPics.serve(str(e.getAsJsonObject(), "icon"));
            }
            for (JsonElement e : seed.getAsJsonArray("specGroups")) {
                GROUPS.put(str(e.getAsJsonObject(), "groupId"), e.getAsJsonObject().deepCopy());
            }
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                GOODS.put(str(g, "goodsId"), g);
                for (String p : strings(g.get("pics"))) {
                    MallGoodsPics.serve(p);
                }
                MallGoodsPics.serve(str(g, "countryIcon"));
            }
            for (JsonElement e : seed.getAsJsonArray("purchaseNotes")) {
                NOTES.add(e.getAsJsonObject().deepCopy());
            }
            for (JsonElement e : seed.getAsJsonArray("hotWords")) {
                HOT.put(str(e.getAsJsonObject(), "keyword"), e.getAsJsonObject().get("weight").getAsInt());
            }
            for (JsonElement e : seed.getAsJsonArray("comments")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject g = GOODS.get(str(s, "goodsId"));
                long at = now - s.get("minutesAgo").getAsLong() * 60000L;
                JsonObject c = newComment(g, "", str(s, "userName"), str(s, "userIcon"), s.get("star").getAsInt(),
                        str(s, "content"), strings(s.get("pics")), at);
                MallGoodsPics.serve(str(s, "userIcon"));
                strings(s.get("pics")).forEach(MallGoodsPics::serve);
                if (s.has("append")) {
                    JsonObject a = s.getAsJsonObject("append");
                    setAppend(c, str(a, "content"), strings(a.get("pics")), at + a.get("minutesAfter").getAsLong() * 60000L);
                    strings(a.get("pics")).forEach(MallGoodsPics::serve);
                }
            }
            COMMENTS.sort(Comparator.comparingLong((JsonObject c) -> c.get("addTime").getAsLong()).reversed());
        }

        // classify/enable/list: no request fields -> data [{classifyId, name, icon}]
        route("/classify/enable/list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : TYPES) {
                JsonObject o = t.deepCopy();
                o.addProperty("icon", MallGoodsPics.url(req, str(t, "icon")));
                out.add(o);
            }
            return ok(out, "成功");
        });
        route("/goods/search", MallGoods::search);
        // goods/goods/hot-search: no request fields -> data [{keyword}], most searched first
        route("/goods/goods/hot-search", req -> {
            List<String> words = new ArrayList<>(HOT.keySet());
            words.sort((a, b) -> HOT.get(b) - HOT.get(a));
            JsonArray out = new JsonArray();
            for (String w : words.subList(0, Math.min(10, words.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("keyword", w);
                out.add(o);
            }
            return ok(out, "成功");
        });
        route("/goods/detail", MallGoods::detail);
        route("/wx/goods/detail", MallGoods::specDetail);
        // goods/detail/purchase-instructions: goodsId -> data [{question, answer}] (general + the goods type's)
        route("/goods/detail/purchase-instructions", req -> {
            JsonObject g = GOODS.get(str(req.param("goodsId")));
            if (g == null && !str(req.param("goodsId")).isEmpty()) {
                return fail("404", "商品不存在");
            }
            return ok(notes(g), "成功");
        });
        route("/goods/detail/spec-info", MallGoods::specInfo);
        route("/cart/add", MallGoods::cartAdd);
        // cart/num: no request fields -> data = units in the user's cart (int)
        route("/cart/num", req -> {
            MallAccounts.User u = MallAccounts.userOf(req);
            if (u == null) {
                return fail("501", "请先登录");
            }
            int n = 0;
            for (JsonObject line : cart(u)) {
                n += line.get("number").getAsInt();
            }
            return ok(n, "成功");
        });
        route("/wx/collect/add-or-delete", MallGoods::collect);
        route("/wx/collect/addordelete", MallGoods::collect);
        route("/goods/goods/comment/page", MallGoods::commentPage);
        // goods/goods/comment-goods: goodsId -> data {goodsId, goodsName, goodsPic, price}
        route("/goods/goods/comment-goods", req -> {
            JsonObject g = GOODS.get(str(req.param("goodsId")));
            if (g == null) {
                return fail("404", "商品不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", str(g, "goodsId"));
            o.addProperty("goodsName", str(g, "goodsName"));
            o.addProperty("goodsPic", MallGoodsPics.url(req, firstPic(g)));
            o.addProperty("price", num(g, "retailPrice"));
            return ok(o, "成功");
        });
    }

    // goods/search (POST JSON): classifyId ("" = all), keyword, searchType (0 by sales, 1 default order),
    // taxFlag ("1" = bonded only), freeShipping ("1" = free shipping only), minPrice, maxPrice, pageNo, pageSize
    // -> data {pageNo, pageSize, total, totalPage, dataList [NGoodsSearch]}
    private static Object search(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        String classifyId = str(req.param("classifyId"));
        String keyword = str(req.param("keyword")).trim();
        boolean bonded = isOn(req.param("taxFlag"));
        boolean free = isOn(req.param("freeShipping"));
        Double min = dbl(req.param("minPrice"));
        Double max = dbl(req.param("maxPrice"));
        if (min != null && max != null && min > max) {
            Double t = min;
            min = max;
            max = t;
        }
        int pageNo = Math.max(1, intOf(req.param("pageNo"), 1));
        int pageSize = Math.max(1, intOf(req.param("pageSize"), 10));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : GOODS.values()) {
            double price = num(g, "retailPrice");
            if (g.get("goodsStatus").getAsInt() != 1
                    || (!classifyId.isEmpty() && !classifyId.equals(str(g, "classifyId")))
                    || (!keyword.isEmpty() && !matches(g, keyword))
                    || (bonded && !g.get("taxFlag").getAsBoolean())
                    || (free && !g.get("freeShipping").getAsBoolean())
                    || (min != null && price < min) || (max != null && price > max)) {
                continue;
            }
            found.add(g);
        }
        if (intOf(req.param("searchType"), 1) == 0) {
            found.sort((a, b) -> b.get("salesNum").getAsInt() - a.get("salesNum").getAsInt());
        }
        if (!keyword.isEmpty() && pageNo == 1) {
            HOT.merge(keyword, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            list.add(searchItem(req, found.get(i), u));
        }
        return ok(page(pageNo, pageSize, found.size(), list), "成功");
    }

    // goods/detail (GET): goodsId -> data NGoodsDetailData; a logged-in viewer gets a footprint
    private static Object detail(Req req) {
        JsonObject g = GOODS.get(str(req.param("goodsId")));
        if (g == null) {
            return fail("404", "商品不存在");
        }
        MallAccounts.User u = MallAccounts.userOf(req);
        String id = str(g, "goodsId");
        JsonObject d = new JsonObject();
        d.addProperty("goodsId", id);
        d.addProperty("goodsName", str(g, "goodsName"));
        d.addProperty("productId", str(g, "productId"));
        d.addProperty("classifyId", str(g, "classifyId"));
        d.addProperty("isGroupGoods", g.has("group"));
        JsonArray gallery = new JsonArray();
        for (String p : strings(g.get("pics"))) {
            JsonObject item = new JsonObject();
            item.addProperty("image", MallGoodsPics.url(req, p));
            gallery.add(item);
        }
        d.add("gallerys", gallery);
        d.addProperty("shareUrl", MallGoodsPics.base(req) + "/goods/detail?goodsId=" + id);
        d.addProperty("stock", g.get("stock").getAsInt());
        d.addProperty("country", str(g, "country"));
        d.addProperty("countryIcon", MallGoodsPics.url(req, str(g, "countryIcon")));
        d.addProperty("detail", str(g, "detail"));
        d.addProperty("collected", u != null && collects(u).contains(id));
        d.addProperty("salesNum", g.get("salesNum").getAsInt());
        List<JsonObject> comments = commentsOf(id);
        d.addProperty("commentCount", comments.size());
        d.addProperty("counterPrice", num(g, "counterPrice"));
        d.addProperty("retailPrice", num(g, "retailPrice"));
        d.addProperty("taxFlag", g.get("taxFlag").getAsBoolean());
        d.addProperty("taxType", g.get("taxType").getAsInt());
        d.addProperty("freeShipping", g.get("freeShipping").getAsBoolean());
        d.addProperty("picUrl", MallGoodsPics.url(req, firstPic(g)));
        d.addProperty("incomeTax", num(g, "incomeTax"));
        d.addProperty("postage", num(g, "postage"));
        d.addProperty("goodsStatus", g.get("goodsStatus").getAsInt());
        JsonArray top = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) {
            top.add(commentItem(req, c));
        }
        d.add("goodsComments", top);
        d.add("goodsAttributes", g.has("attributes") ? g.get("attributes").deepCopy() : new JsonArray());
        d.add("purchaseInstructions", notes(g));
        if (u != null) {
            MallAccounts.addFootprint(u, d.deepCopy());
        }
        return ok(d, "成功");
    }

    // wx/goods/detail (GET, older envelope errno "0" as well): goodsId -> data {info {id, name, unit},
    // userHasCollect (0/1), specificationList [{name, valueList [{value}]}], productList [{id (productId), goodsId,
    // specifications [values], price, url, number (stock), taxFlag (1 bonded), incomeTax}]} over the goods' spec group
    private static Object specDetail(Req req) {
        JsonObject g = GOODS.get(str(req.param("goodsId")));
        if (g == null) {
            return both(fail("404", "商品不存在"));
        }
        MallAccounts.User u = MallAccounts.userOf(req);
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : GOODS.values()) {
            boolean same = g.has("group") ? str(g, "group").equals(str(m, "group")) : m == g;
            if (same && m.get("goodsStatus").getAsInt() == 1) {
                members.add(m);
            }
        }
        List<String> names = g.has("group") ? strings(GROUPS.get(str(g, "group")).get("specs")) : new ArrayList<>();
        JsonArray specs = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            Set<String> vs = new LinkedHashSet<>();
            for (JsonObject m : members) {
                vs.add(strings(m.get("specValues")).get(i));
            }
            JsonArray valueList = new JsonArray();
            for (String v : vs) {
                JsonObject o = new JsonObject();
                o.addProperty("value", v);
                valueList.add(o);
            }
            JsonObject spec = new JsonObject();
            spec.addProperty("name", names.get(i));
            spec.add("valueList", valueList);
            specs.add(spec);
        }
        JsonArray products = new JsonArray();
        for (JsonObject m : members) {
            JsonObject p = new JsonObject();
            p.addProperty("id", str(m, "productId"));
            p.addProperty("goodsId", str(m, "goodsId"));
            JsonArray values = new JsonArray();
            specValues(m).forEach(values::add);
            p.add("specifications", values);
            p.addProperty("price", String.format(java.util.Locale.US, "%.2f", num(m, "retailPrice")));
            p.addProperty("url", MallGoodsPics.url(req, firstPic(m)));
            p.addProperty("number", m.get("stock").getAsInt());
            p.addProperty("taxFlag", m.get("taxFlag").getAsBoolean() ? 1 : 0);
            p.addProperty("incomeTax", num(m, "incomeTax"));
            products.add(p);
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", str(g, "goodsId"));
        info.addProperty("name", str(g, "goodsName"));
        info.addProperty("unit", "");
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.addProperty("userHasCollect", u != null && collects(u).contains(str(g, "goodsId")) ? 1 : 0);
        d.add("specificationList", specs);
        d.add("productList", products);
        return both(ok(d, "成功"));
    }

    /** Adds the older envelope {errno, errmsg} (ok "0") to a {code, message} answer. */
    private static Map<String, Object> both(Map<String, Object> m) {
        m.put("errno", "200".equals(m.get("code")) ? "0" : m.get("code"));
        m.put("errmsg", m.get("message"));
        return m;
    }

    // goods/detail/spec-info (GET): goodsId -> data null for a goods without specs, else
    // {specs [{specName, specValues [{value, enable, fastFindNode [{specName, values [{specValue, enable}]}]}]}],
    //  specInfoToGoodsId {"v1,v2": goodsId}}
    private static Object specInfo(Req req) {
        JsonObject g = GOODS.get(str(req.param("goodsId")));
        if (g == null) {
            return fail("404", "商品不存在");
        }
        if (!g.has("group")) {
            return ok(null, "成功");
        }
        List<String> names = strings(GROUPS.get(str(g, "group")).get("specs"));
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : GOODS.values()) {
            if (str(g, "group").equals(str(m, "group")) && m.get("goodsStatus").getAsInt() == 1) {
                members.add(m);
            }
        }
        List<List<String>> values = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Set<String> vs = new LinkedHashSet<>();
            for (JsonObject m : members) {
                vs.add(strings(m.get("specValues")).get(i));
            }
            values.add(new ArrayList<>(vs));
        }
        JsonArray specs = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonArray specValues = new JsonArray();
            for (String v : values.get(i)) {
                JsonArray nodes = new JsonArray();
                for (int j = 0; j < names.size(); j++) {
                    JsonArray nodeValues = new JsonArray();
                    for (String w : values.get(j)) {
                        JsonObject nv = new JsonObject();
                        nv.addProperty("specValue", w);
                        nv.addProperty("enable", j == i || combines(members, i, v, j, w));
                        nodeValues.add(nv);
                    }
                    JsonObject node = new JsonObject();
                    node.addProperty("specName", names.get(j));
                    node.add("values", nodeValues);
                    nodes.add(node);
                }
                JsonObject sv = new JsonObject();
                sv.addProperty("value", v);
                sv.addProperty("enable", true);
                sv.add("fastFindNode", nodes);
                specValues.add(sv);
            }
            JsonObject spec = new JsonObject();
            spec.addProperty("specName", names.get(i));
            spec.add("specValues", specValues);
            specs.add(spec);
        }
        JsonObject map = new JsonObject();
        for (JsonObject m : members) {
            map.addProperty(String.join(",", strings(m.get("specValues"))), str(m, "goodsId"));
        }
        JsonObject data = new JsonObject();
        data.add("specs", specs);
        data.add("specInfoToGoodsId", map);
        return ok(data, "成功");
    }

    // cart/add (POST JSON): num (signed), productId, returnCartInfo -> data {bcGoods, ccGoods, invalidGoods, cartNum}
    // when returnCartInfo, else null; message says what changed
    private static Object cartAdd(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return fail("501", "请先登录");
        }
        JsonObject g = byProduct(str(req.param("productId")));
        int num = intOf(req.param("num"), 0);
        if (g == null) {
            return fail("404", "商品不存在");
        }
        if (g.get("goodsStatus").getAsInt() != 1) {
            return fail("400", "商品已下架");
        }
        if (num == 0) {
            return fail("400", "数量不能为0");
        }
        List<JsonObject> cart = cart(u);
        JsonObject line = null;
        for (JsonObject l : cart) {
            if (str(l, "productId").equals(str(g, "productId"))) {
                line = l;
            }
        }
        int now = (line == null ? 0 : line.get("number").getAsInt()) + num;
        if (num > 0 && now > g.get("stock").getAsInt()) {
            return fail("400", "库存不足");
        }
        if (now <= 0) {
            cart.remove(line);
        } else if (line == null) {
            line = new JsonObject();
            line.addProperty("id", String.valueOf(nextId++));
            line.addProperty("productId", str(g, "productId"));
            line.addProperty("number", now);
            line.addProperty("checked", true);
            cart.add(line);
        } else {
            line.addProperty("number", now);
        }
        boolean info = "true".equals(str(req.param("returnCartInfo")));
        return ok(info ? cartInfo(req, u) : null, num > 0 ? "已加入购物车" : "已修改购物车数量");
    }

    // wx/collect/add-or-delete and wx/collect/addordelete (POST JSON): type ("0" goods), valueId (goodsId)
    // -> data {type: "add" | "delete"}
    private static Object collect(Req req) {
        MallAccounts.User u = MallAccounts.userOf(req);
        if (u == null) {
            return fail("501", "请先登录");
        }
        String id = str(req.param("valueId"));
        if (!"0".equals(str(req.param("type"))) || !GOODS.containsKey(id)) {
            return fail("404", "商品不存在");
        }
        Set<String> mine = collects(u);
        boolean added = mine.add(id);
        if (!added) {
            mine.remove(id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", added ? "add" : "delete");
        return ok(data, added ? "收藏成功" : "已取消收藏");
    }

    // goods/goods/comment/page (GET): goodsId, pageNo, pageSize
    // -> data {pageNo, pageSize, total, totalPage, dataList [NgoodsComPgItem]} newest first
    private static Object commentPage(Req req) {
        String id = str(req.param("goodsId"));
        if (!GOODS.containsKey(id)) {
            return fail("404", "商品不存在");
        }
        int pageNo = Math.max(1, intOf(req.param("pageNo"), 1));
        int pageSize = Math.max(1, intOf(req.param("pageSize"), 10));
        List<JsonObject> all = commentsOf(id);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(commentItem(req, all.get(i)));
        }
        return ok(page(pageNo, pageSize, all.size(), list), "成功");
    }

    // ---- shared with MallOrders (call under LOCK) ----

    static JsonObject goods(String goodsId) {
        return GOODS.get(goodsId);
    }

    static String firstPic(JsonObject g) {
        List<String> pics = strings(g.get("pics"));
        return pics.isEmpty() ? "" : pics.get(0);
    }

    /** The goods' spec values, e.g. ["999", "3.5g"] (empty for a goods without specs). */
    static List<String> specValues(JsonObject g) {
        return strings(g.get("specValues"));
    }

    /** Counts a paid purchase: stock down, sales up. */
    static void sold(String goodsId, int number) {
        JsonObject g = GOODS.get(goodsId);
        if (g != null) {
            g.addProperty("stock", Math.max(0, g.get("stock").getAsInt() - number));
            g.addProperty("salesNum", g.get("salesNum").getAsInt() + number);
        }
    }

    /** Stores a user's comment on a goods; returns its id. */
    static String addComment(String goodsId, MallAccounts.User u, int star, String content, List<String> pics) {
        JsonObject g = GOODS.get(goodsId);
        JsonObject c = newComment(g, u.id, displayName(u), "", star, content, pics, System.currentTimeMillis());
        COMMENTS.remove(c);
        COMMENTS.add(0, c);
        return str(c, "id");
    }

    /** Adds the follow-up to a comment. */
    static void appendComment(String commentId, String content, List<String> pics) {
        for (JsonObject c : COMMENTS) {
            if (str(c, "id").equals(commentId)) {
                setAppend(c, content, pics, System.currentTimeMillis());
            }
        }
    }

    static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    /** Registers a mall route whose handler runs under LOCK. */
    static void route(String path, Backend.Handler h) {
        Backend.route(MALL + path, req -> {
            synchronized (LOCK) {
                return h.handle(req);
            }
        });
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static int intOf(String s, int def) {
        try {
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }

    static JsonObject page(int pageNo, int pageSize, int total, JsonArray list) {
        JsonObject p = new JsonObject();
        p.addProperty("pageNo", pageNo);
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", total);
        p.addProperty("totalPage", (total + pageSize - 1) / pageSize);
        p.add("dataList", list);
        return p;
    }

    static String displayName(MallAccounts.User u) {
        if (u.nickname != null && !u.nickname.isEmpty()) {
            return u.nickname;
        }
        String p = u.phone == null ? "" : u.phone;
        return p.length() > 7 ? p.substring(0, 3) + "****" + p.substring(p.length() - 4) : p;
    }

    // ---- helpers ----

    private static JsonObject searchItem(Req req, JsonObject g, MallAccounts.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", str(g, "goodsId"));
        o.addProperty("productId", str(g, "productId"));
        o.addProperty("goodsName", str(g, "goodsName"));
        o.addProperty("classifyId", str(g, "classifyId"));
        o.addProperty("picUrl", MallGoodsPics.url(req, firstPic(g)));
        o.addProperty("simplifyPicUrl", MallGoodsPics.url(req, firstPic(g)));
        o.addProperty("retailPrice", num(g, "retailPrice"));
        o.addProperty("counterPrice", num(g, "counterPrice"));
        o.addProperty("salesNum", g.get("salesNum").getAsInt());
        o.addProperty("stock", g.get("stock").getAsInt());
        o.addProperty("taxFlag", g.get("taxFlag").getAsBoolean());
        o.addProperty("freeShipping", g.get("freeShipping").getAsBoolean());
        o.addProperty("isGroupGoods", g.has("group"));
        int inCart = 0;
        if (u != null) {
            for (JsonObject l : cart(u)) {
                if (str(l, "productId").equals(str(g, "productId"))) {
                    inCart = l.get("number").getAsInt();
                }
            }
        }
        o.addProperty("cartNum", inCart);
        return o;
    }

    private static JsonObject cartInfo(Req req, MallAccounts.User u) {
        JsonArray bc = new JsonArray();
        JsonArray cc = new JsonArray();
        JsonArray invalid = new JsonArray();
        int units = 0;
        for (JsonObject l : cart(u)) {
            JsonObject g = byProduct(str(l, "productId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(l, "id"));
            o.addProperty("goodsId", str(g, "goodsId"));
            o.addProperty("productId", str(g, "productId"));
            o.addProperty("goodsName", str(g, "goodsName"));
            o.addProperty("picUrl", MallGoodsPics.url(req, firstPic(g)));
            JsonArray specs = new JsonArray();
            specValues(g).forEach(specs::add);
            o.add("specifications", specs);
            o.addProperty("retailPrice", num(g, "retailPrice"));
            o.addProperty("incomeTax", num(g, "incomeTax"));
            o.addProperty("postage", num(g, "postage"));
            o.addProperty("number", l.get("number").getAsInt());
            o.addProperty("checked", l.get("checked").getAsBoolean());
            o.addProperty("taxFlag", g.get("taxFlag").getAsBoolean());
            o.addProperty("freeShipping", g.get("freeShipping").getAsBoolean());
            o.addProperty("goodsStatus", g.get("goodsStatus").getAsInt());
            units += l.get("number").getAsInt();
            if (g.get("goodsStatus").getAsInt() != 1) {
                invalid.add(o);
            } else if (g.get("taxType").getAsInt() == 1) {
                bc.add(o);
            } else {
                cc.add(o);
            }
        }
        JsonObject info = new JsonObject();
        info.add("bcGoods", bc);
        info.add("ccGoods", cc);
        info.add("invalidGoods", invalid);
        info.addProperty("cartNum", units);
        return info;
    }

    private static JsonObject newComment(JsonObject g, String userId, String userName, String userIcon, int star,
                                         String content, List<String> pics, long at) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("goodsId", str(g, "goodsId"));
        c.addProperty("userId", userId);
        c.addProperty("userName", userName);
        c.addProperty("userIcon", userIcon);
        c.addProperty("star", star);
        c.addProperty("content", content);
        c.addProperty("specifications", String.join(" ", specValues(g)));
        JsonArray p = new JsonArray();
        pics.forEach(p::add);
        c.add("pics", p);
        c.addProperty("addTime", at);
        COMMENTS.add(c);
        return c;
    }

    private static void setAppend(JsonObject c, String content, List<String> pics, long at) {
        JsonObject a = new JsonObject();
        a.addProperty("content", content);
        a.addProperty("createTime", at);
        JsonArray p = new JsonArray();
        pics.forEach(p::add);
        a.add("pics", p);
        c.add("append", a);
    }

    /** NgoodsComPgItem: id, goodsId, userName, userIcon, star, content, addTime (ms text), specifications,
     *  picUrls [{image}], appendComment (JSON text {content, createTime, picUrls [url]} or ""). */
    private static JsonObject commentItem(Req req, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("goodsId", str(c, "goodsId"));
        o.addProperty("userName", str(c, "userName"));
        o.addProperty("userIcon", MallGoodsPics.url(req, str(c, "userIcon")));
        o.addProperty("star", c.get("star").getAsInt());
        o.addProperty("content", str(c, "content"));
        o.addProperty("addTime", str(c, "addTime"));
        o.addProperty("specifications", str(c, "specifications"));
        JsonArray pics = new JsonArray();
        for (String p : strings(c.get("pics"))) {
            JsonObject item = new JsonObject();
            item.addProperty("image", MallGoodsPics.url(req, p));
            pics.add(item);
        }
        o.add("picUrls", pics);
        String append = "";
        if (c.has("append")) {
            JsonObject a = c.getAsJsonObject("append");
            JsonObject out = new JsonObject();
            out.addProperty("content", str(a, "content"));
            out.addProperty("createTime", str(a, "createTime"));
            JsonArray urls = new JsonArray();
            strings(a.get("pics")).forEach(p -> urls.add(MallGoodsPics.url(req, p)));
            out.add("picUrls", urls);
            append = out.toString();
        }
        o.addProperty("appendComment", append);
        return o;
    }

    private static List<JsonObject> commentsOf(String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : COMMENTS) {
            if (str(c, "goodsId").equals(goodsId)) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonArray notes(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonObject n : NOTES) {
            String type = str(n, "classifyId");
            if (type.isEmpty() || (g != null && type.equals(str(g, "classifyId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("question", str(n, "question"));
                o.addProperty("answer", str(n, "answer"));
                out.add(o);
            }
        }
        return out;
    }

    private static boolean combines(List<JsonObject> members, int i, String v, int j, String w) {
        for (JsonObject m : members) {
            List<String> s = strings(m.get("specValues"));
            if (s.get(i).equals(v) && s.get(j).equals(w)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject g, String keyword) {
        String k = keyword.toLowerCase();
        String typeName = "";
        for (JsonObject t : TYPES) {
            if (str(t, "classifyId").equals(str(g, "classifyId"))) {
                typeName = str(t, "name");
            }
        }
        return (str(g, "goodsName") + " " + str(g, "keywords") + " " + typeName).toLowerCase().contains(k);
    }

    private static JsonObject byProduct(String productId) {
        for (JsonObject g : GOODS.values()) {
            if (str(g, "productId").equals(productId)) {
                return g;
            }
        }
        return null;
    }

    private static List<JsonObject> cart(MallAccounts.User u) {
        return CARTS.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static Set<String> collects(MallAccounts.User u) {
        return COLLECTS.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    private static boolean isOn(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(str(v));
    }

    private static Double dbl(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
