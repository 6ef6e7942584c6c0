// Stands in for the effect-manager SDK's effect model, which extends the effect-platform one and
// is built from it; the SDK is not available here.
package com.ss.android.ugc.effectmanager.effect.model;

import android.os.Parcel;

public class Effect extends com.ss.ugc.effectplatform.model.Effect {
    public final com.ss.ugc.effectplatform.model.Effect kEffect;

    public Effect() {
        kEffect = this;
    }

    public Effect(com.ss.ugc.effectplatform.model.Effect kEffect) {
        super(kEffect);
        this.kEffect = kEffect;
    }

    protected Effect(Parcel in) {
        super(in);
        kEffect = this;
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
