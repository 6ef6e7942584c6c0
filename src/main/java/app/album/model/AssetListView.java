/*
 * Contract for a screen that shows an asset list: it shows a loading flag, a filter and template
 * items, and returns the asset entries it currently holds.
 */
package app.album.model;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.callback.SynoRioMaterial;
import app.callback.SynoRioTemplate;

public interface AssetListView {
    void setLoading(boolean loading);

    void setFilter(SynoRioMaterial filter);

    void setItems(List<SynoRioTemplate> items);

    List<AssetEntry> getAssetEntries();
}
