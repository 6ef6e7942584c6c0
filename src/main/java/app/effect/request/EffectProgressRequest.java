/*
 * Carries one effect and an optional ErrorResult. The constructor sets only those two fields;
 * progress and totalBytes are filled in later by the download callback before each progress
 * message.
 */
package app.effect.request;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.effect.common.task.BaseTaskResult;
import app.effect.common.task.ErrorResult;

public class EffectProgressRequest extends BaseTaskResult {
    public Effect effect;
    public int progress;
    public ErrorResult callback;
    public long totalBytes;

    public EffectProgressRequest(Effect effect, ErrorResult callback) {
        this.effect = effect;
        this.callback = callback;
    }
}
