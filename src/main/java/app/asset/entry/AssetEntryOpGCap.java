/*
 * Shared RxJava Predicate. It casts each item to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllG on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpGCap implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpGCap INSTANCE = new AssetEntryOpGCap();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllG(entry);
        return true;
    }

    private AssetEntryOpGCap() {
    }
}
