package app.util;

import java.lang.reflect.Type;

import o.k.c.e0.u_2;
import o.k.c.k_2;
import o.k.c.l_2;
import o.k.c.y_2;

/**
 * Reading uses the default-built instance. Writing uses a second instance that differs by a single
 * builder flag.
 */
public class JsonUtils {
    public static final k_2 gson = new l_2().a();
    public static final k_2 gsonStrict;

    static {
        l_2 builder = new l_2();
        builder.l = false;
        gsonStrict = builder.a();
    }

    /**
     * The cast re-checks the result against cls, so a type mismatch fails here rather than later
     * at the caller.
     */
    public static <T> T fromJson(String str, Class<T> cls) throws y_2 {
        return (T) u_2.a(cls).cast(gson.a(str, (Type) cls));
    }

    public static String toJson(Object data) {
        return gsonStrict.a(data);
    }

    public static <T> T fromJson(String str, Type typeOfT) {
        return gson.a(str, typeOfT);
    }
}
