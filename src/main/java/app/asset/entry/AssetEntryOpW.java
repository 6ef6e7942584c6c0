/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a non-entry throws, calls
 * AssetQueryMgr.acceptAllW, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpW implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpW INSTANCE = new AssetEntryOpW();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllW(entry);
        return true;
    }

    private AssetEntryOpW() {
    }
}
