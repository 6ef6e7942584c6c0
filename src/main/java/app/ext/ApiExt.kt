package app.ext

import app.network.api.ApiBean
import cn.lorriren.network.response.NResponse
import core.ext.execute
import n.b.z.monitor.ClientException
import network.error.ServerError

/**
 * Sends the request and returns the server's answer; an answer with a nonzero code is thrown as a
 * ServerError.
 */
fun <T : NResponse> ApiBean<T>.unwrap(): T {
    val response = execute(this)
    if (response.code != 0) {
        throw ServerError.fromUrlResponse(url, response)
    }
    return response
}

/**
 * A value the server must send; a missing one is an empty response.
 */
fun Long?.unwrapValue(): Long {
    return this ?: throw ClientException.CLIENT_EMPTY_RESPONSE("missing value in response")
}

/**
 * The server's status of an asset; 0 when it sent none.
 */
fun Int?.toStatus(): Int {
    return this ?: 0
}
