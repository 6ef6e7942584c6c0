package app.asset.select;

import android.text.TextUtils;

import app.util.JsonUtils;

import o.k.c.e0.s_2;
import o.k.c.e0.u_2;
import o.k.c.q_2;
import o.k.c.t_2;
import o.k.c.v_2;

public abstract class JsonSerializable {

    /**
     * Writes an envelope of the form {"name": <fully qualified class name>, "properties": <the
     * object's own fields>}, which fromJson reads back.
     */
    public String toJson() {
        t_2 jsonObject = new t_2();
        jsonObject.a("name", new v_2((Object) getClass().getName()));
        jsonObject.a("properties", JsonUtils.fromJson(JsonUtils.toJson(this), t_2.class));
        return jsonObject.toString();
    }

    public static JsonSerializable fromJson(String json) {
        // TagSource is the default, so only a name equal to TagSource's class name leaves it in
        // place.
        Class cls = TagSource.class;
        // Empty or null input, and input that does not parse to an object, both produce an
        // EmptySource.
        if (TextUtils.isEmpty(json)) {
            return new EmptySource();
        }
        t_2 jsonObject = JsonUtils.fromJson(json, t_2.class);
        if (jsonObject == null) {
            return new EmptySource();
        }
        s_2.e nameNode = jsonObject.a.a("name");
        // A missing "name" key leaves a null here, and calling c() on it throws; a non-null name
        // is required.
        String name = ((q_2) (nameNode != null ? nameNode.g : null)).c();
        s_2.e propertiesNode = jsonObject.a.a("properties");
        q_2 properties = (q_2) (propertiesNode != null ? propertiesNode.g : null);
        // unknown class names fall back to EmptySource
        if (name.equals(EmptySource.class.getName())) {
            cls = EmptySource.class;
        } else if (name.equals(AlbumSource.class.getName())) {
            cls = AlbumSource.class;
        } else if (name.equals(DateSource.class.getName())) {
            cls = DateSource.class;
        } else if (name.equals(PlaceSource.class.getName())) {
            cls = PlaceSource.class;
        } else if (name.equals(PeopleSource.class.getName())) {
            cls = PeopleSource.class;
        } else if (!name.equals(TagSource.class.getName())) {
            cls = EmptySource.class;
        }
        // Without a "properties" key the result is null, and the cast then returns null.
        Object source = properties != null ? JsonUtils.gson.a(new o.k.c.e0.a0.e(properties), cls) : null;
        return (JsonSerializable) u_2.a(cls).cast(source);
    }

    public static class AlbumSource extends JsonSerializable {
        public AlbumSource(long id) {
            AlbumId = id;
        }

        /**
         * Serialized under "albumId", so that key must stay fixed for saved data to read back.
         */
        @o.k.c.d0.b("albumId")
        public final long AlbumId;
    }

    public static class DateSource extends JsonSerializable {
    }

    public static class EmptySource extends JsonSerializable {
    }

    public static class PeopleSource extends JsonSerializable {
    }

    public static class PlaceSource extends JsonSerializable {
    }

    public static class TagSource extends JsonSerializable {
    }
}
