/*
 * Shared RxJava Predicate. It casts each item to AssetEntry (other types throw), calls
 * AssetQueryMgr.acceptAllLowerK, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpK implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpK INSTANCE = new AssetEntryOpK();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerK(entry);
        return true;
    }

    private AssetEntryOpK() {
    }
}
