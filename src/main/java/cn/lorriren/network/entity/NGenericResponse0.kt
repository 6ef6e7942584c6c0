/*
 * Response type for replies that carry no data payload, built only from what NResponse provides.
 * Its toString prints the inherited message, code and timestamp fields, and the class is open so
 * other response types can extend it.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.response.NResponse

open class NGenericResponse0 : NResponse() {
    override fun toString(): String {
        val sb = StringBuffer("NGenericResponse0{")
        sb.append(", detailMessage='")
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
