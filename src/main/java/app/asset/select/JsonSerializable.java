/*
 * Writes a source object as a JSON envelope holding its runtime class name and its serialized
 * fields, and reads such an envelope back into one of the nested source classes. The stored name
 * is the binary class name, such as app.asset.select.JsonSerializable$AlbumSource, so renaming or
 * moving a nested class makes older JSON read back as EmptySource. Empty input, or input that
 * JsonUtils parses to null, also yields EmptySource.
 */
package app.asset.select;

import android.text.TextUtils;

import app.util.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;

public abstract class JsonSerializable {

    /**
     * Parses the serialized text back into a JsonObject so the fields nest under "properties" as
     * an object rather than as a quoted string.
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("name", new JsonPrimitive(getClass().getName()));
        jsonObject.add("properties", JsonUtils.fromJson(JsonUtils.toJson(this), JsonObject.class));
        return jsonObject.toString();
    }

    public static JsonSerializable fromJson(String json) {
        // TagSource is the default, so a name equal to TagSource's keeps it by passing through the
        // chain below.
        Class cls = TagSource.class;
        if (TextUtils.isEmpty(json)) {
            return new EmptySource();
        }
        JsonObject jsonObject = JsonUtils.fromJson(json, JsonObject.class);
        if (jsonObject == null) {
            return new EmptySource();
        }
        JsonElement nameNode = jsonObject.get("name");
        // A missing "name" key leaves a null here, and getAsString() on it throws; a non-null name
        // is required.
        String name = nameNode.getAsString();
        JsonElement properties = jsonObject.get("properties");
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
        // A missing "properties" element gives a null source, so fromJson then returns null rather
        // than an EmptySource; Gson maps the "albumId" key to AlbumSource.AlbumId.
        Object source = properties != null ? JsonUtils.gson.fromJson(properties, cls) : null;
        // Primitives.wrap returns these non-primitive classes unchanged, so this is a plain cast
        // of an instance built as cls, or of null.
        return (JsonSerializable) Primitives.wrap(cls).cast(source);
    }

    public static class AlbumSource extends JsonSerializable {
        public AlbumSource(long id) {
            AlbumId = id;
        }

        @SerializedName("albumId")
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

    public static class ImageSource extends JsonSerializable {
    }

    public static class StillImageSource extends JsonSerializable {
    }

    public static class PhotoSource extends JsonSerializable {
    }
}
