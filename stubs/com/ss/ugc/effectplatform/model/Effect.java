// Stands in for the effect-platform SDK's effect model (com.ss.ugc.effectplatform.model.Effect),
// not available here.
package com.ss.ugc.effectplatform.model;

public class Effect {
}
