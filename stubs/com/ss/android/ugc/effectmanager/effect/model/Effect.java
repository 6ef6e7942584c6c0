// Stands in for the effect-manager SDK's effect model, which wraps the effect-platform one; the
// SDK is not available here.
package com.ss.android.ugc.effectmanager.effect.model;

public class Effect {
    public final com.ss.ugc.effectplatform.model.Effect kEffect;

    public Effect(com.ss.ugc.effectplatform.model.Effect kEffect) {
        this.kEffect = kEffect;
    }
}
