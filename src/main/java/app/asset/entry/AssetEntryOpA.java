/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllLowerA on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpA implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpA INSTANCE = new AssetEntryOpA();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerA(entry);
        return true;
    }

    private AssetEntryOpA() {
    }
}
