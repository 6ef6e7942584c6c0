/*
 * Converts JSON to and from objects. Reading parses a stream into the given class with Gson and
 * closes the reader and stream on success. Writing is delegated to JsonUtils.toJson.
 */
package synorio.repo

import app.util.JsonUtils
import com.google.gson.Gson
import com.google.gson.internal.Primitives
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

class JsonConverter : o.t.a.o.a.v.m.b {

    private val gson: Gson = Gson();

    @Throws(java.lang.Exception::class)
    override fun <T> a(json: InputStream, clazz: Class<T>?): T {
        val reader: JsonReader;
        try {
            reader = JsonReader(InputStreamReader(json))
            // Primitives.wrap turns a primitive class such as int into Integer, so the cast also
            // works for primitive class tokens.
            val rs = Primitives.wrap(clazz).cast(gson.fromJson<T>(reader, clazz))
            reader.close()
            json.close()
            return rs
        } catch (e: Exception) {
            e.printStackTrace();
            throw e;
        }
    }
    override fun <T> a(obj: T): String {
        return JsonUtils.toJson(obj);
    }

}
