/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllZ on it, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpZ implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpZ INSTANCE = new AssetEntryOpZ();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllZ(entry);
        return true;
    }

    private AssetEntryOpZ() {
    }
}
