/*
 * Holder that groups an Effect, its tag list and a task key so they can be passed to
 * EffectFetcher.fetchEffect as one argument.
 */
package effect.fetch;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectFetchResult {
    public Effect effect;
    public List<String> tags;
    public String taskKey;

    public EffectFetchResult(Effect effect, List<String> tags, String taskKey) {
        this.effect = effect;
        this.tags = tags;
        this.taskKey = taskKey;
    }
}
