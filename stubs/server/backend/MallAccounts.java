/*
 * Backend stand-in: the mall's accounts (wx/auth/*), users and their sessions, profile, addresses,
 * uploads and OCR, footprints, country codes, regions and the upgrade record.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MallAccounts {
    /** The header the app sends its mall session token in. */
    public static final String TOKEN_HEADER = "X-Token";

    public static final class User {
        public String id;
        public String areaCode;
        public String phone;
        public String password;
        public String nickname;
        /** False for a user without a bound phone (the mall answers "504" when such a user pays). */
        public boolean phoneBound = true;
        public final List<JsonObject> addresses = new CopyOnWriteArrayList<>();
        public final List<JsonObject> footprints = new CopyOnWriteArrayList<>();
    }

    static final List<User> USERS = new CopyOnWriteArrayList<>();
    static final Map<String, User> SESSIONS = new ConcurrentHashMap<>();

    private MallAccounts() {
    }

    static void install() {
        USERS.clear();
        SESSIONS.clear();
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
        user.footprints.add(0, goods);
    }
}
