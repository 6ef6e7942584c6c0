// Stands in for the effect-manager SDK's category of a panel; the SDK is not available here.
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryResponse {
    public String id;
    public String name;
    public List<Effect> total_effects = new ArrayList<>();
}
