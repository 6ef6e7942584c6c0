/*
 * Singleton RxJava Predicate. It casts each item to AssetEntry (other types throw), runs
 * AssetQueryMgr.acceptAllC on it, and always keeps it by returning true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpCapC implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpCapC INSTANCE = new AssetEntryOpCapC();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllC(entry);
        return true;
    }

    private AssetEntryOpCapC() {
    }
}
