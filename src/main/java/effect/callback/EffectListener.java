/*
 * Single-effect listener that also gets progress and speed updates for each effect.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

public interface EffectListener extends SingleEffectListener {
    void onEffectProgress(Effect effect, int progress, long speed);
}
