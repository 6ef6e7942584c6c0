/*
 * Adapts a list result to a single-item callback by passing on the first effect; an empty list
 * becomes an error with code 1, and errors drop their data.
 */
package app.effect.api

import app.effect.api.callback.ItemCallback
import app.effect.api.callback.ResultCallback
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.ExceptionResult

class FirstItemCallback(val callback: ItemCallback<Effect>?) : ResultCallback<List<Effect>> {

    override fun onError(data: List<Effect>?, exception: ExceptionResult) {
        callback?.onError(null, exception)
    }

    override fun onSuccess(data: List<Effect>) {
        if (data.isNotEmpty()) {
            callback?.onSuccess(data[0])
        } else {
            callback?.onError(null, ExceptionResult(1))
        }
    }

}
