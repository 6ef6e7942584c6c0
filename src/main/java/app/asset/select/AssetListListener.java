/*
 * Receives three kinds of events about an asset list: the first load, later updates, and moves of
 * the current position.
 */
package app.asset.select;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

public interface AssetListListener {

    void onAssetsLoaded(List<AssetEntry> assets);

    void onAssetsUpdated(List<AssetEntry> assets);

    void onPositionChanged(int position);
}
