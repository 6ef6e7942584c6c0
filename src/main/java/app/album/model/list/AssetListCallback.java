/*
 * Selection callback that publishes a finished asset query to its AssetListModel. It reports the
 * list it was built with as its own assets, and it allows multi-select.
 */
package app.album.model.list;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

public class AssetListCallback extends app.asset.select.AssetListCallback {
    public final List assets;
    public final AssetListModel owner;

    public AssetListCallback(AssetListModel owner, List assets) {
        this.owner = owner;
        this.assets = assets;
    }

    /**
     * Returns the list passed to the constructor, not the latest result delivered to onResult.
     */
    public Object getData() {
        return assets;
    }

    @Override
    public void onResult(List<AssetEntry> result) {
        // The list is stored on the owner before it is emitted, so a subscriber that reads
        // owner.assets while handling the emission already sees the new list.
        this.owner.assets = result;
        this.owner.assetsSubject.onNext(result);
    }

    @Override
    public List<AssetEntry> getAssets() {
        return assets;
    }

    @Override
    public boolean allowsMultiSelect() {
        return true;
    }
}
