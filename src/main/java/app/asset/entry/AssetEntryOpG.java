/*
 * Singleton RxJava Predicate. It casts its input to AssetEntry (other types throw), hands it to
 * AssetQueryMgr.acceptAllLowerG, and always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

public final class AssetEntryOpG implements io.reactivex.functions.Predicate {

    public static final AssetEntryOpG INSTANCE = new AssetEntryOpG();

    @Override
    public final boolean test(Object obj) {
        AssetEntry entry2 = (AssetEntry) obj;
        AssetQueryMgr.acceptAllLowerG(entry2);
        return true;
    }

    private AssetEntryOpG() {
    }
}
