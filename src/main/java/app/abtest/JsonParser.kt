/*
 * Implements l_2 by passing the JSON and the target Type to JsonUtils.fromJson.
 */
package app.abtest

import java.lang.reflect.Type

import app.util.JsonUtils

import o.g.i.l_2
import o.k.c.k_2

class JsonParser : l_2 {
    init {
        k_2()
    }

    override fun<T> a(json: String, cls: Type): T {
        return JsonUtils.fromJson<T>(json, cls)
    }
}
