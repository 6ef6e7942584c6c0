/*
 * Static facade in which each method passes its arguments unchanged to the same-named
 * HapticsCapabilityManager method, so callers can register the application, query capabilities and
 * request vibrations through one class.
 */
package com.zendebex.effectsdk.haptics;

import android.content.Context;

import haptics.core.capability.api.CapabilityType;
import haptics.core.capability.api.HapticsCapabilityManager;

import thirdparty.effect.annotation.Keep;

@Keep
public class EffectCapabilityScheduler {
    @Keep
    public static void registerApplication(Context application) {
        HapticsCapabilityManager.registerApplication(application);
    }

    @Keep
    public static boolean isSupportCapability(CapabilityType type) {
        return HapticsCapabilityManager.isSupportCapability(type);
    }

    @Keep
    public static void requestVibrateCapability(int effectId, float intensity, float sharp, float timeOffset, String extInfo) {
        HapticsCapabilityManager.requestVibrateCapability(effectId, intensity, sharp, timeOffset, extInfo);
    }
}
