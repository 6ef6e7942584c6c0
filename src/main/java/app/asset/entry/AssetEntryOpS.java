/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), calls
 * AssetQueryMgr.rejectAllS, and always returns false, dropping every item.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpS implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpS INSTANCE = new AssetEntryOpS();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.rejectAllS(entry);
        return false;
    }

    private AssetEntryOpS() {
    }
}
