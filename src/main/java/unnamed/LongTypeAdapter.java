/*
 * Gson adapter for Long that maps empty or "null" strings to 0 on read and writes values as JSON
 * numbers; the two overrides delegate to public helpers.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

// Long数据类型适配器
public class LongTypeAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseLong(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeLong(src, typeOfSrc, context);
    }

    public Long parseLong(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for elements that have no single string form, such as objects.
            // That exception is swallowed so that getAsLong below decides the result.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) { // 如果后台返回""或者null,则返回0
                return 0L;
            }
        } catch (Exception ignore) {
        }
        try {
            // A string like "123" or the number 123 gives 123L. Text such as "abc" raises
            // NumberFormatException, which is rethrown as JsonSyntaxException so Gson reports a
            // parse error.
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement serializeLong(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
