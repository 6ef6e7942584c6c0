package app.telrorex;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.callback.SynoRioTemplate;

/**
 * View that supplies the chosen assets, takes the template and hears when loading starts and ends.
 */
public interface AssetSelectionView {
    List<AssetEntry> getAssetEntries();

    void onLoadingChanged(boolean loading);

    void setTemplate(SynoRioTemplate synoRioTemplate);
}
