/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllN on it, and always keeps the item.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpN implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpN INSTANCE = new AssetEntryOpN();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllN(entry);
        return true;
    }

    private AssetEntryOpN() {
    }
}
