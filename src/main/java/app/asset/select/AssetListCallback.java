/*
 * Gives every AssetCallback method a default so subclasses override only what they need: results
 * and asset changes are ignored, getAssets returns null, and multi-select is off.
 */
package app.asset.select;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.space.router.SpaceContextHolder;
import app.share.dialog.AssetCallbacks;

public abstract class AssetListCallback implements AssetCallbacks.AssetCallback<List<AssetEntry>> {

    @Override
    public void onResult(List<AssetEntry> assets) {
    }

    public boolean allowsMultiSelect() {
        return false;
    }

    @Override
    public List<AssetEntry> getAssets() {
        return null;
    }

    @Override
    public void onAssetsChanged(SpaceContextHolder spaceContextHolder, List<AssetEntry> list) {
    }
}
