/*
 * Shared RxJava Predicate. It casts each item to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllV on it, and always keeps the item.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpV implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpV INSTANCE = new AssetEntryOpV();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllV(entry);
        return true;
    }

    private AssetEntryOpV() {
    }
}
