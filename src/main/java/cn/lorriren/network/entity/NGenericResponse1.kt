/*
 * Generic response that adds a typed payload, read from the JSON key "data", to the message, code
 * and timestamp inherited from NResponse.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.response.NResponse

import com.google.gson.annotations.SerializedName

open class NGenericResponse1<Data> : NResponse() {
    /**
     * The setter is private, so other code can only read data, while Gson fills the field by
     * reflection when it decodes a reply.
     */
    @SerializedName("data")
    var data: Data? = null
        private set

    override fun toString(): String {
        val sb = StringBuffer("NGenericResponse1{")
        sb.append("data=")
            .append(data)
            .append(", detailMessage='")
            .append(message)
            .append('\'')
            .append(", code=")
            .append(code)
            .append(", timestamp=")
            .append(timestamp)
            .append('}')
        return sb.toString()
    }
}
