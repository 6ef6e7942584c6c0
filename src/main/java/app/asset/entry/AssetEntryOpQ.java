/*
 * Shared RxJava Predicate. It casts each item to AssetEntry (other types throw), passes it to
 * AssetQueryMgr.acceptAllQ, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpQ implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpQ INSTANCE = new AssetEntryOpQ();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllQ(entry);
        return true;
    }

    private AssetEntryOpQ() {
    }
}
