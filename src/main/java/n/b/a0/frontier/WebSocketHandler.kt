/*
 * Per-type contract for parsing, throttle keying and handling websocket messages.
 */
package n.b.a0.frontier

import cn.lorriren.network.data.NWebSocketData

interface WebSocketHandler<T : NWebSocketData> {
    
    fun parse(json: String): T?

    fun throttleKey(data: T): String?

    fun handle(data: T)
}
