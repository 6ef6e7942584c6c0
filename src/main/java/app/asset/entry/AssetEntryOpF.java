/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), calls
 * AssetQueryMgr.acceptAllLowerF, and always keeps the item.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpF implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpF INSTANCE = new AssetEntryOpF();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerF(entry);
        return true;
    }

    private AssetEntryOpF() {
    }
}
