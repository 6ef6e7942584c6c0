// Stands in for the effect-manager SDK's panel answer (the effects of a panel, all and by
// category); the SDK is not available here.
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectChannelResponse {
    public String panel;
    public List<Effect> all_category_effects = new ArrayList<>();
    public List<EffectCategoryResponse> category_responses = new ArrayList<>();
}
