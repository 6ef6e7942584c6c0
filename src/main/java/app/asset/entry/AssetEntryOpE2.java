/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a non-entry throws, runs
 * AssetQueryMgr.acceptAllE on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpE2 implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpE2 INSTANCE = new AssetEntryOpE2();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllE(entry);
        return true;
    }

    private AssetEntryOpE2() {
    }
}
