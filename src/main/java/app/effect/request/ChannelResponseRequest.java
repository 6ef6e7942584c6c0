/*
 * Pairs an EffectChannelResponse with an ErrorResult in one BaseTaskResult. The constructor stores
 * both references as given and does not check them for null.
 */
package app.effect.request;

import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import app.effect.common.task.BaseTaskResult;
import app.effect.common.task.ErrorResult;

public class ChannelResponseRequest extends BaseTaskResult {
    public EffectChannelResponse response;
    public ErrorResult callback;

    public ChannelResponseRequest(EffectChannelResponse response, ErrorResult callback) {
        this.response = response;
        this.callback = callback;
    }
}
