/*
 * A shared RxJava Function that returns its argument cast to List. Any non-null value that is not
 * a List fails with ClassCastException.
 */
package app.location;

import java.util.List;

public final class AssetListChecker implements io.reactivex.functions.Function {
    public static final AssetListChecker INSTANCE = new AssetListChecker();

    private AssetListChecker() {
    }

    @Override
    public final Object apply(Object assets) {
        return (List) assets;
    }
}
