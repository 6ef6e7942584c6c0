/*
 * Holds an effect and an ErrorResult as public fields. It has no constructor, so both start null
 * and are set directly.
 */
package app.effect.request;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.effect.common.task.BaseTaskResult;
import app.effect.common.task.ErrorResult;

public class EffectResultRequest extends BaseTaskResult {
    public Effect effect;
    public ErrorResult callback;
}
