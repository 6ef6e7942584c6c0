/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), calls
 * AssetQueryMgr.acceptAllP, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpP implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpP INSTANCE = new AssetEntryOpP();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllP(entry);
        return true;
    }

    private AssetEntryOpP() {
    }
}
