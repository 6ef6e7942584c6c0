/*
 * Starts fetching an effect and returns a task yielding an EffectResult.
 */
package effect.fetch2

import effect.task.Task
import effect.task.result.EffectResult

interface EffectFetcher {
  fun fetch(arguments: EffectFetcherArguments):Task<EffectResult>
}
