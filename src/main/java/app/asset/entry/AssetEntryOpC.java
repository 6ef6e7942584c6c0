/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry, where a wrong type throws, hands
 * it to AssetQueryMgr.acceptAllLowerC, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpC implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpC INSTANCE = new AssetEntryOpC();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry2 = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerC(entry2);
        return true;
    }

    private AssetEntryOpC() {
    }
}
