/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), calls
 * AssetQueryMgr.acceptAllLowerD, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpD implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpD INSTANCE = new AssetEntryOpD();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerD(entry);
        return true;
    }

    private AssetEntryOpD() {
    }
}
