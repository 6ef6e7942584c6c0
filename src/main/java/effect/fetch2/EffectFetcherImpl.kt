/*
 * Builds a new fetch task on each call. The config's effect listener, cast to HttpClient, is the
 * downloader. An Unzipper and a CacheStrategy built from the arguments complete an EFFECT
 * ResourceRequest, which is handed to EffectFetchTask.
 */
package effect.fetch2

import app.effect.api.EffectConfig
import effect.download.CacheStrategy
import effect.download.ResourceRequest
import effect.download.ResourceType
import effect.download.Unzipper
import effect.fetch.http.HttpClient
import effect.task.EffectFetchTask
import effect.task.Task
import effect.task.result.EffectResult

class EffectFetcherImpl(private val effectConfig: EffectConfig):EffectFetcher {
  override fun fetch(arguments: EffectFetcherArguments): Task<EffectResult> {

    // Throws if the listener is null or is not an HttpClient.
    val downloader = effectConfig.effectListener.value!! as HttpClient

    val unZipper = Unzipper(arguments,effectConfig)

    val cacheStrategy = CacheStrategy(arguments.effect)

    val request = ResourceRequest(downloader, cacheStrategy, unZipper, ResourceType.EFFECT, null)

    return EffectFetchTask(arguments, request, effectConfig)
  }
}
