/*
 * Shared RxJava Predicate. It casts each item to AssetEntry (other types throw), passes it to
 * AssetQueryMgr.acceptAllLowerE, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpE implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpE INSTANCE = new AssetEntryOpE();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerE(entry);
        return true;
    }

    private AssetEntryOpE() {
    }
}
