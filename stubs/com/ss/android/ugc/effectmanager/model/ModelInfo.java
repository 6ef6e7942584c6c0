// Stands in for the effect-manager SDK's algorithm model description; the SDK is not available here.
package com.ss.android.ugc.effectmanager.model;

public class ModelInfo {
    public String name;
    public String version;
}
