/*
 * Task listener for one effect's details, given the Effect on success or an ExceptionResult on
 * failure.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.common.task.TaskListener;

public interface EffectDetailListener extends TaskListener<Effect> {
    void onFailure(ExceptionResult error);
}
