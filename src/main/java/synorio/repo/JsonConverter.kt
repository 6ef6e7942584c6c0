package synorio.repo

import app.util.JsonUtils
import o.k.c.e0.u_2
import o.k.c.k_2
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Reads JSON streams into typed objects with a single shared converter instance.
 */
class JsonConverter : o.t.a.o.a.v.m.b {

    private val gson: k_2 = k_2();

    @Throws(java.lang.Exception::class)
    override fun <T> a(json: InputStream, clazz: Class<T>?): T {
        val reader: o.k.c.g0.a;
        try {
            reader = o.k.c.g0.a(InputStreamReader(json))
            // The result is cast to clazz. The reader and the source stream are closed only on
            // this success path.
            val rs = u_2.a(clazz).cast(gson.a(reader, clazz))
            reader.close()
            json.close()
            return rs
        } catch (e: Exception) {
            // The failure is printed and then rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
    }
    override fun <T> a(obj: T): String {
        return JsonUtils.toJson(obj);
    }

}
