/*
 * Wraps one AssetDao in a public field, which MomentManager.deleteAll uses to delete through.
 */
package app.moment.factory;

import moment.repository.AssetDao;

public class EntryHolder {
    public AssetDao entry;

    public EntryHolder(AssetDao gateway) {
        this.entry = gateway;
    }
}
