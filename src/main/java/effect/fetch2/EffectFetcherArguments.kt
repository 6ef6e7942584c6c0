/*
 * Input for one fetch: the effect, its candidate download URLs and directory.
 */
package effect.fetch2

import com.ss.ugc.effectplatform.model.Effect

data class EffectFetcherArguments(
  val effect: Effect,
  val downloadUrl: List<String>?,
  val effectDir: String?
)
