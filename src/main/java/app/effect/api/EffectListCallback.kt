/*
 * Handles a channel response: on success it first stores the response in the manager's response
 * cache holder. It then either forwards the response directly or, when useCache is set, fetches up
 * to ten non-excluded effects. ChannelResponseCallback then trims the categories before the final
 * callback. Errors pass straight through.
 */
package app.effect.api

import app.effect.api.callback.ResultCallback
import app.effect.api.config.DefaultConfig
import app.effect.api.config.ResponseCache
import com.ss.ugc.effectplatform.model.EffectChannelResponse
import com.ss.ugc.effectplatform.model.ExceptionResult

class EffectListCallback(val env: EffectManager, val useCache: Boolean,
                         val callback: ResultCallback<EffectChannelResponse>?) :
        ResultCallback<EffectChannelResponse> {

    override fun onError(data: EffectChannelResponse?, exception: ExceptionResult) {
        callback?.onError(data, exception)
    }

    override fun onSuccess(data: EffectChannelResponse) {
        (env.responseHolder.value as ResponseCache).holder.value = data
        if (useCache) {
            //过滤掉异常effect
            val allEffects = data.all_category_effects
            // The filter yields a fresh mutable list, so the subList below is a view of that copy,
            // not of the response's list.
            val filteredEffects = allEffects.filter { it !in DefaultConfig.ExcludedEffect.values().toList<Any>() }.toMutableList()
            // With 12 remaining effects only the first 10 are fetched; with 10 or fewer, all are.
            val effects = if (filteredEffects.size > 10) {
                filteredEffects.subList(0, 10)
            } else {
                filteredEffects
            }
            env.fetchEffects(effects, ChannelResponseCallback(this, data), null)
        } else {
            callback?.onSuccess(data)
        }
    }
}
