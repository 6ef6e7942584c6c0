/*
 * Task listener for channel fetches, given an EffectChannelResponse on success and an
 * ExceptionResult on failure.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.common.task.TaskListener;

public interface ChannelListener extends TaskListener<EffectChannelResponse> {
    void onFailure(ExceptionResult error);
}
