/*
 * Serializes with a Gson instance that leaves HTML characters such as < and & unescaped, and
 * deserializes with a default Gson instance.
 */
package app.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

public class JsonUtils {
    public static final Gson gson = new GsonBuilder().create();
    public static final Gson gsonStrict;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        gsonStrict = builder.create();
    }

    public static <T> T fromJson(String str, Class<T> cls) throws JsonSyntaxException {
        // Primitives.wrap lets primitive classes such as int.class be cast through their wrapper
        // types.
        return Primitives.wrap(cls).cast(gson.fromJson(str, (Type) cls));
    }

    public static String toJson(Object data) {
        return gsonStrict.toJson(data);
    }

    public static <T> T fromJson(String str, Type typeOfT) {
        return gson.fromJson(str, typeOfT);
    }
}
