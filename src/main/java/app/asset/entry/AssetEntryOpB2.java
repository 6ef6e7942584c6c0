/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), calls
 * AssetQueryMgr.acceptAllLowerB on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpB2 implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpB2 INSTANCE = new AssetEntryOpB2();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerB(entry);
        return true;
    }

    private AssetEntryOpB2() {
    }
}
