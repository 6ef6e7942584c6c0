/*
 * Shared RxJava Predicate. It casts its input to AssetEntry (other types throw), passes it to
 * AssetQueryMgr.acceptAllB, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpB implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpB INSTANCE = new AssetEntryOpB();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllB(entry);
        return true;
    }

    private AssetEntryOpB() {
    }
}
