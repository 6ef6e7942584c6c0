/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllLowerJ on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpJ implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpJ INSTANCE = new AssetEntryOpJ();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerJ(entry);
        return true;
    }

    private AssetEntryOpJ() {
    }
}
