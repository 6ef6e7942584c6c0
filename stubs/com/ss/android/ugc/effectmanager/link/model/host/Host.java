// Stands in for the effect-manager SDK's server host entry; the SDK is not available here.
package com.ss.android.ugc.effectmanager.link.model.host;

public class Host {
    private final String itemName;

    public Host(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
