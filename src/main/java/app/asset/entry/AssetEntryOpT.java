/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), hands it to
 * AssetQueryMgr.acceptAllT, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpT implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpT INSTANCE = new AssetEntryOpT();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllT(entry);
        return true;
    }

    private AssetEntryOpT() {
    }
}
