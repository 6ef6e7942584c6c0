/*
 * Task listener for requests that return a list of effects, with a failure callback that receives
 * an ExceptionResult.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.common.task.TaskListener;

public interface EffectListListener extends TaskListener<List<Effect>> {
    void onFailure(ExceptionResult error);
}
