/*
 * Finishes a channel response once its effects are fetched. onStart takes the stored cache entry
 * for this panel and environment out of storage. onSuccess narrows each category to the fetched
 * effects and passes the response to the owner's callback. persistCache writes the taken entry
 * back.
 */
package app.effect.api

import app.effect.api.callback.CacheableCallback
import app.holder.ValueHolder
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectChannelResponse
import com.ss.ugc.effectplatform.model.ExceptionResult

class ChannelResponseCallback(val owner: EffectListCallback, val response: EffectChannelResponse) : CacheableCallback<List<Effect>> {

    val resultCache = ValueHolder<String?>(null)

    override fun onStart() {
        val cacheName = "effectchannel" + response.panel + owner.env.config.environment
        resultCache.value = owner.env.config.storage.value?.getString(cacheName)
        // Reading and then removing leaves the entry absent until persistCache restores it; with
        // no storage both steps are skipped and resultCache stays null.
        owner.env.config.storage.value?.remove(cacheName)
    }

    override fun onSuccess(data: List<Effect>) {
        response.all_category_effects = data
        for (categoryResponse in response.category_responses) {
            val effects = mutableListOf<Effect>()
            categoryResponse.total_effects?.forEach {
                // contains compares by equals, so each category keeps its order and drops effects
                // that were not fetched.
                if (data.contains(it)) effects.add(it)
            }
            categoryResponse.total_effects = effects
        }
        owner.callback?.onSuccess(response)
    }

    override fun onError(data: List<Effect>?, exception: ExceptionResult) {
        owner.callback?.onError(null, exception)
    }

    override fun persistCache() {
        resultCache.value?.let {
            owner.env.config.storage.value?.put("effectchannel" + response.panel + owner.env.config.environment, it)
        }
    }


}
