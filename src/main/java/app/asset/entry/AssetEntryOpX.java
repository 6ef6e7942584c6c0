/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), passes it to
 * AssetQueryMgr.acceptAllX, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpX implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpX INSTANCE = new AssetEntryOpX();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllX(entry);
        return true;
    }

    private AssetEntryOpX() {
    }
}
