/*
 * Wraps one shared Gson for converting objects to and from JSON, with custom adapters for int,
 * long, double and String and with nulls written out on serialization. isJsonLike is a cheap shape
 * check, not a parse.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson;

    static {
        // Each adapter is registered for both the boxed and the primitive type, so fields of
        // either kind go through it.
        gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntAdapter())
                .registerTypeAdapter(int.class, new IntAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .serializeNulls()
                .create();
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonParseException {
        // Gson returns null for an empty string, and malformed JSON surfaces as a
        // JsonParseException subclass.
        T t = gson.fromJson(json, classOfT);
        return t;
    }

    public static <T> T fromJsonType(String json, Type typeOfT) throws JsonParseException {
        T t = gson.fromJson(json, typeOfT);
        return t;
    }

    public static boolean isJsonLike(String json) {
        if (json == null || "".equals(json) || "null".equals(json)) {
            return false;
        } else {
            // Only the first and last characters are checked, with no trimming, e.g. "{bad}"
            // passes while " {}" and "{x]" fail.
            return (json.startsWith("{") && json.endsWith("}"))
                    || (json.startsWith("[") && json.endsWith("]"));
        }
    }
}
