package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

/**
 * Filter that runs AssetQueryMgr.rejectAllS on each AssetEntry and always drops it by returning
 * false.
 */
public final class AssetEntryOpS implements r.a.w.i_2 {

    public static final AssetEntryOpS INSTANCE = new AssetEntryOpS();

    @Override
    public final boolean a(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.rejectAllS(entry);
        return false;
    }

    private AssetEntryOpS() {
    }
}
