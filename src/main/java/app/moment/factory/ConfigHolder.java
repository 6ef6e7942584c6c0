/*
 * Holds nothing: the constructor takes an AssetDao and discards it.
 */
package app.moment.factory;

import moment.repository.AssetDao;

public class ConfigHolder {
    public ConfigHolder(AssetDao statusStore) {
    }
}
