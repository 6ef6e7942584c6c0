/*
 * Contract for starting an effect fetch from an EffectFetchResult; it returns a future of the
 * progress request.
 */
package effect.fetch;

import app.effects.manager.sdk.core.common.task.TaskFuture;
import app.effect.request.EffectProgressRequest;

public interface EffectFetcher {
    TaskFuture<EffectProgressRequest> fetchEffect(EffectFetchResult effectFetchResult);
}
