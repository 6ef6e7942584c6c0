/*
 * Carries a list of effects and an optional ErrorResult as one task result. EffectDownloadTask
 * sends it either with the full list or with only the failed effects and an error.
 */
package app.effect.request;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

import app.effect.common.task.BaseTaskResult;
import app.effect.common.task.ErrorResult;

public class EffectListRequest extends BaseTaskResult {
    public List<Effect> effects;
    public ErrorResult callback;

    public EffectListRequest(List<Effect> effects, ErrorResult callback) {
        this.effects = effects;
        this.callback = callback;
    }
}
