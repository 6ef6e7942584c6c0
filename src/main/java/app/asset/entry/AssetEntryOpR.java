/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a wrong type throws, runs
 * AssetQueryMgr.acceptAllR on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpR implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpR INSTANCE = new AssetEntryOpR();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllR(entry);
        return true;
    }

    private AssetEntryOpR() {
    }
}
