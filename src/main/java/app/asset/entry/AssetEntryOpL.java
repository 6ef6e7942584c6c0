/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a non-entry throws, hands it
 * to AssetQueryMgr.acceptAllLowerL, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpL implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpL INSTANCE = new AssetEntryOpL();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerL(entry);
        return true;
    }

    private AssetEntryOpL() {
    }
}
