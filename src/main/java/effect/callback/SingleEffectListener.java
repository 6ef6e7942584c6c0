/*
 * Task listener for one effect whose success and failure callbacks both receive the Effect, so a
 * failure identifies which effect it concerns.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.common.task.TaskListener;

public interface SingleEffectListener extends TaskListener<Effect> {
    void onSuccess(Effect effect);

    void onFailure(Effect effect, ExceptionResult error);
}
