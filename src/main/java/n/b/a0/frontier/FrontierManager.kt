/*
 * Routes incoming JSON websocket messages to handlers registered per type string. The listener
 * decodes the payload, reads its type, lets the matching handler parse it, then either handles it
 * at once or, when the handler returns a throttle key, pushes it into a per-key subject that
 * handles only the latest message of each two-second window on a background scheduler. Handlers,
 * throttlers and disposables are shared singleton state, and stop clears the throttle subjects and
 * their subscriptions. A handler must be registered before messages of its type arrive, or those
 * messages are logged and dropped.
 */
package n.b.a0.frontier

import app.util.JsonUtils
import app.util.Logger2 as Logger
import n.b.z.monitor.ClientException
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.network.data.NWebSocketData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object FrontierManager {

    private val TAG = "FrontierMgr"

    /**
     * Registering the same type again replaces the earlier handler.
     */
    private val handlers = ConcurrentHashMap<String, WebSocketHandler<NWebSocketData>>()
    val throttlers = ConcurrentHashMap<String, Subject<Any>>()
    val disposables = CompositeDisposable()
    var enabled = false

    /** Closes the long connection and drops the pending throttled messages. */
    fun stop() {
        if (enabled) {
            o.g.g.d.d.a(1)
        }
        enabled = false
        // clear disposes the throttle subscriptions but keeps the composite usable, and emptying
        // throttlers makes the next keyed message create a fresh subject.
        disposables.clear()
        throttlers.clear()
    }

    fun registerHandler(type: String, handler: WebSocketHandler<NWebSocketData>) {
        handlers[type] = handler
    }

    private val frontierListener = object : o.g.g.d.f.b {
        override fun a(msg: o.g.g.d.l.d?) {
            Logger.debug(TAG, "onReceiveMsg,wsChannelMsg:$msg")
            val payload = msg?.a() ?: run {
                Logger.error(TAG, "onReceiveMsg, payload invalid, ignore")
                return
            }
            // Only payloads tagged "json" are decoded.
            val isJson = msg?.g == "json"
            if (!isJson) {
                Logger.error(TAG, "onReceiveMsg, payload invalid, ignore")
                return
            }
            val json = String(payload)
            Logger.debug(TAG, "onReceiveMsg,json:$json")
            val rawData = JsonUtils.fromJson(json, NWebSocketData::class.java)
            // A message that fails to parse or has no type is dropped silently.
            val type = rawData?.type ?: return
            if (!handlers.containsKey(type)) {
                Logger.error(TAG, "noHandler")
                val message = "no handler: $type"
                val ex = ClientException(12011, message, message)
                return
            }
            val handler = handlers[type] ?: return
            val data = handler.parse(json) ?: return
            // A null key means the message is handled immediately on the listener's thread.
            val key = handler.throttleKey(data)
            if (key != null) {
                Logger.debug(TAG, "appendToThrottler")
                appendToThrottler(key, data, handler)
            } else {
                handlers[data.type]?.handle(data)
            }
        }

        override fun a(connectEvent: o.g.g.d.j.b?, payload: JSONObject?) {
            Logger.debug(TAG, "onReceiveConnectEvent,connectEvent:$connectEvent")
        }
    }

    private fun appendToThrottler(key: String, data: NWebSocketData, handler: WebSocketHandler<NWebSocketData>) {
        // one subject per throttle key, created on first use
        val throttler = throttlers[key] ?: run {
            // The subscription captures the handler of the first message for this key; each
            // emission carries its own message data.
            PublishSubject.create<Any>().apply {
                // Only the last item in each two-second window is emitted, e.g. messages at 0.1s,
                // 0.8s and 1.5s yield just the 1.5s one.
                val d = throttleLast(2, TimeUnit.SECONDS, Schedulers.background())
                        .observeOn(Schedulers.background())
                        .doOnNext {
                            // Catching here keeps the stream alive, since an exception escaping
                            // doOnNext would end the subscription and stop all later messages for
                            // this key.
                            try {
                                handleThrottled(it as NWebSocketData, handler, it)
                            } catch (e: Exception) {
                                onHandleError(e)
                            }
                        }
                        .subscribe(this@FrontierManager::onThrottledNext, this@FrontierManager::onHandleError)
                disposables.add(d)
                throttlers[key] = this
            }
        }
        // The emitted value is the message data; the latest one in each window is handled.
        throttler.onNext(data)
    }


    /**
     * Handling already happened in doOnNext, so the subscriber has nothing left to do.
     */
    private fun onThrottledNext(it: Any) {

    }

    private fun onHandleError(e: Throwable) {
        Logger.error(TAG, "handle websocket error: ${e.message}")
    }

    private fun handleThrottled(data: NWebSocketData, handler: WebSocketHandler<NWebSocketData>, it: Any?) {
        Logger.info(TAG, "real handle websocket: ${data.type}")
        handler.handle(data)
    }
}
