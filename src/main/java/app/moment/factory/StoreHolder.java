/*
 * Wraps one AssetDao; MomentManager.getMoment reads single moments through its item field.
 */
package app.moment.factory;

import moment.repository.AssetDao;

public class StoreHolder {
    public AssetDao item;

    public StoreHolder(AssetDao momentStore) {
        this.item = momentStore;
    }
}
