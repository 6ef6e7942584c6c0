/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a wrong type throws, calls
 * AssetQueryMgr.acceptAllLowerH, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpH implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpH INSTANCE = new AssetEntryOpH();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerH(entry);
        return true;
    }

    private AssetEntryOpH() {
    }
}
