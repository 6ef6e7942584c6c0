/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a non-entry throws, calls
 * AssetQueryMgr.acceptAllA, and always keeps the item.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpA2 implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpA2 INSTANCE = new AssetEntryOpA2();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllA(entry);
        return true;
    }

    private AssetEntryOpA2() {
    }
}
