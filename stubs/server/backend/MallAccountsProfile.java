/*
 * Backend stand-in: the mall user's own data, the half of MallAccounts behind a session: profile,
 * uploads (kept in memory and served back by URL), ID-card "OCR" (every card reads as the seed card),
 * addresses, footprints; and the region tree and upgrade record from the seed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.MallAccounts.fail;
import static backend.MallAccounts.noSession;
import static backend.MallAccounts.ok;
import static backend.MallAccounts.param;
import static backend.MallAccounts.route;
import static backend.MallAccounts.str;
import static backend.MallAccounts.userOf;

final class MallAccountsProfile {
    /** Where stored files are served: BASE + FILES + name. */
    private static final String FILES = "wx/storage/fetch/";
    private static final AtomicInteger NEXT = new AtomicInteger(1000);
    /** Uploaded ID-card sides by index: {user, side "front"/"back", pictureUrl}. */
    private static final Map<String, String[]> OCR = new ConcurrentHashMap<>();
    /** The front or back uploaded last by each user that has no partner yet. */
    private static final Map<String, String> PENDING = new ConcurrentHashMap<>();

    private MallAccountsProfile() {
    }

    static void install() {
        NEXT.set(1000);
        OCR.clear();
        PENDING.clear();
        JsonObject seed = MallAccounts.seed;
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            MallAccounts.User u = byId(a.remove("userId").getAsString());
            a.addProperty("fullAddress", fullAddress(a));
            u.addresses.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("footprints")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject f = new JsonObject();
            f.addProperty("id", NEXT.getAndIncrement());
            for (String k : new String[]{"goodsId", "name", "picUrl", "retailPrice"}) {
                f.addProperty(k, str(o, k));
            }
            byId(str(o, "userId")).footprints.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("upgrades")) {
            final JsonObject up = e.getAsJsonObject();
            final byte[] file = packageBytes(up);
            route(packagePath(up), req -> file);
        }

        route("wx/auth/user/info", MallAccountsProfile::userInfo);
        route("wx/auth/user/update", MallAccountsProfile::userUpdate);
        route("uploadPic", MallAccountsProfile::uploadPic);
        route("wx/storage/save-img", MallAccountsProfile::saveImg);
        route("wx/auth/ocr/id-card/front", req -> ocr(req, "front"));
        route("wx/auth/ocr/id-card/back", req -> ocr(req, "back"));
        route("wx/auth/ocr/autherized/list", MallAccountsProfile::ocrList);
        route("wx/address/list", MallAccountsProfile::addressList);
        route("wx/address/save", MallAccountsProfile::addressSave);
        route("wx/address/delete", MallAccountsProfile::addressDelete);
        route("wx/region/tree", req -> ok(seed.getAsJsonArray("regions")));
        route("wx/footprint/list", MallAccountsProfile::footprintList);
        route("wx/footprint/delete", MallAccountsProfile::footprintDelete);
        route("upgrade", MallAccountsProfile::upgrade);
    }

    private static MallAccounts.User byId(String id) {
        for (MallAccounts.User u : MallAccounts.USERS) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        throw new IllegalStateException("seed: no user " + id);
    }

    /** http://<Host header>/beemall-services/<path>, so a URL follows the port the app called. */
    private static String url(Req req, String path) {
        String host = req.header("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + Backend.MALL_PORT;
        }
        return "http://" + host + MallAccounts.BASE + path;
    }

    /** Keeps the bytes, serves them at a new path and answers its URL. */
    private static String store(Req req, byte[] bytes, String ext) {
        String name = NEXT.getAndIncrement() + "." + ext;
        final byte[] copy = bytes.clone();
        route(FILES + name, r -> copy);
        return url(req, FILES + name);
    }

    // ---- profile ----

    // GET wx/auth/user/info -> data {userAvatar, userNikeName, userGender (int 0/1/2), userBirthday "yyyy-MM-dd" or ""}
    private static Object userInfo(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        JsonObject data = new JsonObject();
        data.addProperty("userAvatar", u.avatar);
        data.addProperty("userNikeName", u.nickname);
        data.addProperty("userGender", u.gender);
        data.addProperty("userBirthday", u.birthday);
        return ok(data);
    }

    // POST wx/auth/user/update {userAvatar, userBirthday, userGender "0"/"1"/"2", userNikeName} -> data null
    private static Object userUpdate(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        String nickname = param(req, "userNikeName");
        String gender = param(req, "userGender");
        String birthday = param(req, "userBirthday");
        if (nickname.isEmpty()) {
            return fail("401", "请输入昵称");
        }
        if (!gender.isEmpty() && !gender.matches("[012]")) {
            return fail("401", "性别不正确");
        }
        if (!birthday.isEmpty() && !pastDate(birthday)) {
            return fail("401", "生日不正确");
        }
        u.nickname = nickname;
        u.gender = gender.isEmpty() ? u.gender : Integer.parseInt(gender);
        u.birthday = birthday;
        u.avatar = param(req, "userAvatar");
        return ok(null);
    }

    private static boolean pastDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") && !f.parse(s).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    // ---- uploads ----

    // POST multipart uploadPic (part "file") -> data {url}
    private static Object uploadPic(Req req) {
        if (userOf(req) == null) {
            return noSession();
        }
        byte[] bytes = req.file();
        if (bytes.length == 0) {
            return fail("401", "请选择图片");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", store(req, bytes, "jpg"));
        return ok(data);
    }

    // POST wx/storage/save-img {imgStr "data:image/...;base64,...", type "jpg"} -> data "<url>" (a string)
    private static Object saveImg(Req req) {
        if (userOf(req) == null) {
            return noSession();
        }
        String img = param(req, "imgStr");
        int comma = img.indexOf(',');
        if (!img.startsWith("data:image/") || comma < 0 || !img.substring(0, comma).endsWith(";base64")) {
            return fail("401", "图片格式不正确");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(img.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return fail("401", "图片数据不正确");
        }
        if (bytes.length == 0) {
            return fail("401", "图片数据不正确");
        }
        String type = param(req, "type").replaceAll("[^A-Za-z0-9]", "");
        if (type.isEmpty()) {
            type = img.substring("data:image/".length(), img.indexOf(';'));
        }
        return ok(store(req, bytes, type));
    }

    // ---- ID cards ----

    // POST multipart wx/auth/ocr/id-card/front|back (part "file") -> data front {ocrFrontIdx, realName, idCardNo, pictureUrl},
    // back {ocrBackIdx, pictureUrl}; a front and a back make one record of ocr/autherized/list
    private static Object ocr(Req req, String side) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        byte[] bytes = req.file();
        if (bytes.length == 0) {
            return fail("401", "请上传身份证照片");
        }
        String pictureUrl = store(req, bytes, "jpg");
        String idx = String.valueOf(NEXT.getAndIncrement());
        OCR.put(idx, new String[]{u.id, side, pictureUrl});
        JsonObject card = MallAccounts.seed.getAsJsonObject("idCard");
        JsonObject data = new JsonObject();
        if ("front".equals(side)) {
            data.addProperty("ocrFrontIdx", idx);
            data.addProperty("realName", str(card, "realName"));
            data.addProperty("idCardNo", str(card, "idCardNo"));
        } else {
            data.addProperty("ocrBackIdx", idx);
        }
        data.addProperty("pictureUrl", pictureUrl);

        String other = PENDING.remove(u.id);
        if (other != null && !side.equals(OCR.get(other)[1])) {
            String front = "front".equals(side) ? idx : other;
            String back = "front".equals(side) ? other : idx;
            JsonObject record = new JsonObject();
            record.addProperty("id", NEXT.getAndIncrement());
            record.addProperty("realName", str(card, "realName"));
            record.addProperty("idCardNo", str(card, "idCardNo"));
            record.addProperty("ocrFrontIdx", front);
            record.addProperty("ocrBackIdx", back);
            u.idCards.add(record);
        } else {
            PENDING.put(u.id, idx);
        }
        return ok(data);
    }

    // GET wx/auth/ocr/autherized/list -> data [{id, realName, idCardNo, ocrFrontIdx, ocrBackIdx}]
    private static Object ocrList(Req req) {
        MallAccounts.User u = userOf(req);
        return u == null ? noSession() : ok(u.idCards);
    }

    private static boolean ocrOf(MallAccounts.User u, String idx, String side) {
        String[] o = OCR.get(idx);
        return o != null && o[0].equals(u.id) && o[1].equals(side);
    }

    // ---- addresses ----

    // GET wx/address/list -> data [{id, name, mobile, address, postalCode, personCard, isDefault, provinceId, cityId,
    // areaId, verified, fullAddress}], the default first
    private static Object addressList(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : u.addresses) {
            if (a.get("isDefault").getAsBoolean()) {
                list.add(a);
            }
        }
        for (JsonObject a : u.addresses) {
            if (!a.get("isDefault").getAsBoolean()) {
                list.add(a);
            }
        }
        return ok(list);
    }

    // POST wx/address/save {id (edit only), name, mobile, address, postalCode, personCard, isDefault, provinceId, cityId,
    // areaId, ocrFrontIdx, ocrBackIdx} -> data "<address id>"
    private static Object addressSave(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        String id = param(req, "id");
        JsonObject old = id.isEmpty() ? null : MallAccounts.address(u, id);
        if (!id.isEmpty() && old == null) {
            return fail("402", "地址不存在");
        }
        String name = param(req, "name");
        String personCard = param(req, "personCard").toUpperCase();
        String front = param(req, "ocrFrontIdx");
        String back = param(req, "ocrBackIdx");
        if (name.isEmpty() || param(req, "mobile").isEmpty() || param(req, "address").isEmpty()) {
            return fail("401", "请填写收货人、电话和详细地址");
        }
        if (personCard.matches("8[123]0000.*")) {
            return fail("401", "暂不支持港澳台身份证");
        }
        if (!mainlandId(personCard)) {
            return fail("401", "请输入有效的大陆身份证号码");
        }
        String[] names = regionNames(param(req, "provinceId"), param(req, "cityId"), param(req, "areaId"));
        if (names == null) {
            return fail("401", "请选择所在地区");
        }
        boolean verified;
        if (!front.isEmpty() || !back.isEmpty()) {
            if (!ocrOf(u, front, "front") || !ocrOf(u, back, "back")) {
                return fail("401", "请上传身份证正反面照片");
            }
            JsonObject card = MallAccounts.seed.getAsJsonObject("idCard");
            if (!name.equals(str(card, "realName")) || !personCard.equals(str(card, "idCardNo"))) {
                return fail("403", "收货人姓名、身份证号与证件照不符");
            }
            verified = true;
        } else if (old != null && old.get("verified").getAsBoolean()
                && name.equals(str(old, "name")) && personCard.equals(str(old, "personCard"))) {
            verified = true;
        } else {
            return fail("401", "请上传身份证正反面照片");
        }

        JsonObject a = old != null ? old : new JsonObject();
        if (old == null) {
            a.addProperty("id", String.valueOf(NEXT.getAndIncrement()));
        }
        a.addProperty("name", name);
        a.addProperty("mobile", param(req, "mobile"));
        a.addProperty("address", param(req, "address"));
        a.addProperty("postalCode", param(req, "postalCode"));
        a.addProperty("personCard", personCard);
        a.addProperty("isDefault", "true".equals(param(req, "isDefault")) || u.addresses.isEmpty());
        a.addProperty("provinceId", param(req, "provinceId"));
        a.addProperty("cityId", param(req, "cityId"));
        a.addProperty("areaId", param(req, "areaId"));
        a.addProperty("verified", verified);
        a.addProperty("fullAddress", names[0] + names[1] + names[2] + param(req, "address"));
        if (a.get("isDefault").getAsBoolean()) {
            for (JsonObject other : u.addresses) {
                other.addProperty("isDefault", other == a);
            }
        }
        if (old == null) {
            u.addresses.add(a);
        }
        return ok(a.get("id").getAsString());
    }

    // GET wx/address/delete ?id -> data null
    private static Object addressDelete(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        JsonObject a = MallAccounts.address(u, param(req, "id"));
        if (a == null) {
            return fail("402", "地址不存在");
        }
        u.addresses.remove(a);
        return ok(null);
    }

    /** 18 characters ending in the ISO 7064 check digit. */
    private static boolean mainlandId(String no) {
        if (!no.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    /** Province, city and area names when the three codes nest in the region tree, else null. */
    private static String[] regionNames(String province, String city, String area) {
        for (JsonElement p : MallAccounts.seed.getAsJsonArray("regions")) {
            if (!str(p.getAsJsonObject(), "code").equals(province)) {
                continue;
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("childs")) {
                if (!str(c.getAsJsonObject(), "code").equals(city)) {
                    continue;
                }
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("childs")) {
                    if (str(a.getAsJsonObject(), "code").equals(area)) {
                        return new String[]{str(p.getAsJsonObject(), "name"), str(c.getAsJsonObject(), "name"),
                                str(a.getAsJsonObject(), "name")};
                    }
                }
            }
        }
        return null;
    }

    private static String fullAddress(JsonObject a) {
        String[] n = regionNames(str(a, "provinceId"), str(a, "cityId"), str(a, "areaId"));
        return (n == null ? "" : n[0] + n[1] + n[2]) + str(a, "address");
    }

    // ---- footprints ----

    /** A footprint {id, goodsId, name, picUrl, retailPrice} from a goods detail (goodsId/goodsName or id/name). */
    static void addFootprint(MallAccounts.User user, JsonObject goods) {
        String goodsId = goods.has("goodsId") ? str(goods, "goodsId") : str(goods, "id");
        for (JsonObject f : user.footprints) {
            if (str(f, "goodsId").equals(goodsId)) {
                user.footprints.remove(f);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", NEXT.getAndIncrement());
        f.addProperty("goodsId", goodsId);
        f.addProperty("name", goods.has("goodsName") ? str(goods, "goodsName") : str(goods, "name"));
        f.addProperty("picUrl", str(goods, "picUrl"));
        f.addProperty("retailPrice", str(goods, "retailPrice"));
        user.footprints.add(0, f);
    }

    // GET wx/footprint/list ?type&page (from 1)&size -> data {footprintList [{id, goodsId, name, picUrl, retailPrice}], total}
    private static Object footprintList(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(param(req, "page"));
            size = Integer.parseInt(param(req, "size"));
        } catch (NumberFormatException e) {
            return fail("401", "参数不对");
        }
        if (page < 1 || size < 1) {
            return fail("401", "参数不对");
        }
        JsonArray list = new JsonArray();
        Object[] all = u.footprints.toArray();
        for (int i = (page - 1) * size; i < Math.min(all.length, page * size); i++) {
            list.add((JsonObject) all[i]);
        }
        JsonObject data = new JsonObject();
        data.add("footprintList", list);
        data.addProperty("total", all.length);
        return ok(data);
    }

    // POST wx/footprint/delete [id, ...] -> data null
    private static Object footprintDelete(Req req) {
        MallAccounts.User u = userOf(req);
        if (u == null) {
            return noSession();
        }
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return fail("401", "请选择要删除的足迹");
        }
        for (JsonElement id : body.getAsJsonArray()) {
            for (JsonObject f : u.footprints) {
                if (str(f, "id").equals(id.getAsString())) {
                    u.footprints.remove(f);
                }
            }
        }
        return ok(null);
    }

    // ---- app upgrade ----

    // POST upgrade {platform, category} -> data {lastVersion, versionCode, updateContent, forceUpdate, appUrl} (null if none)
    private static Object upgrade(Req req) {
        for (JsonElement e : MallAccounts.seed.getAsJsonArray("upgrades")) {
            JsonObject up = e.getAsJsonObject();
            if (str(up, "platform").equals(param(req, "platform")) && str(up, "category").equals(param(req, "category"))) {
                JsonObject data = new JsonObject();
                data.addProperty("lastVersion", str(up, "lastVersion"));
                data.addProperty("versionCode", up.get("versionCode").getAsInt());
                data.addProperty("updateContent", str(up, "updateContent"));
                data.addProperty("forceUpdate", up.get("forceUpdate").getAsBoolean());
                data.addProperty("appUrl", url(req, packagePath(up)));
                return ok(data);
            }
        }
        return ok(null);
    }

    private static String packagePath(JsonObject up) {
        return "download/" + str(up, "file");
    }

    /** A small stand-in package: a text header padded to a few kilobytes. */
    private static byte[] packageBytes(JsonObject up) {
        StringBuilder sb = new StringBuilder("backend stand-in package " + str(up, "file") + " version "
                + str(up, "lastVersion") + "\n");
        while (sb.length() < 8192) {
            sb.append(sb.length() % 64 == 0 ? '\n' : '.');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
