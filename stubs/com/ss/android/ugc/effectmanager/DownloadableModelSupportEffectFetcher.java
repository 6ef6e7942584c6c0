// Stand-in for the effect-manager SDK's fetcher that downloads an effect with the algorithm
// models it needs; the SDK is not available here and the stand-in fetches nothing.
package com.ss.android.ugc.effectmanager;

import app.effect.request.EffectProgressRequest;
import app.effects.manager.sdk.core.common.task.TaskFuture;
import effect.fetch.EffectFetchResult;
import effect.fetch.EffectFetcher;

public class DownloadableModelSupportEffectFetcher implements EffectFetcher {
    public DownloadableModelSupportEffectFetcher(Object config, Object executor, Object network, Object cache) {
    }

    @Override
    public TaskFuture<EffectProgressRequest> fetchEffect(EffectFetchResult effectFetchResult) {
        return new TaskFuture<EffectProgressRequest>() {
        };
    }
}
