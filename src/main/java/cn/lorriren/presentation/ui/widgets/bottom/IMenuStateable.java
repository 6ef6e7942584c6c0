package cn.lorriren.presentation.ui.widgets.bottom;

import app.space.SpaceContext;

/**
 * Lets a view refresh its menu state from data in a given space.
 */
public interface IMenuStateable<Data> {

    // refresh bottom menu's state by asset(s)
    void setData(Data assetEntries, SpaceContext spaceCxt);
}
