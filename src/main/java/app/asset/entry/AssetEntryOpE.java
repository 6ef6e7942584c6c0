package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

/**
 * Filter that runs AssetQueryMgr.acceptAllLowerE on each AssetEntry and always keeps it by
 * returning true.
 */
public final class AssetEntryOpE implements r.a.w.i_2 {

    public static final AssetEntryOpE INSTANCE = new AssetEntryOpE();

    @Override
    public final boolean a(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerE(entry);
        return true;
    }

    private AssetEntryOpE() {
    }
}
