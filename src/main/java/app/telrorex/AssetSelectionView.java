package app.telrorex;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.callback.SynoRioTemplate;

/**
 * View that supplies the chosen assets and takes a template filter.
 */
public interface AssetSelectionView {
    List<AssetEntry> getAssets();

    void setEnabled(boolean flag);

    void setFilter(SynoRioTemplate synoRioTemplate);
}
