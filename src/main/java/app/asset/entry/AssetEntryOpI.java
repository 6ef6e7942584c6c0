/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), passes it to
 * AssetQueryMgr.acceptAllLowerI, and always keeps it.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpI implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpI INSTANCE = new AssetEntryOpI();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerI(entry);
        return true;
    }

    private AssetEntryOpI() {
    }
}
