/*
 * Shared two-input function that passes both inputs to FeedsViewModel.combineCounts and returns
 * the Integer input unchanged.
 */
package app.space.feed;

import cn.lorriren.domain.core.entity.AssetQueryResult;

import io.reactivex.functions.BiFunction;

public final class AssetQueryMerger implements BiFunction {
    public static final AssetQueryMerger INSTANCE = new AssetQueryMerger();

    private AssetQueryMerger() {
    }

    @Override
    public final Object apply(Object t, Object u) {
        FeedsViewModel.combineCounts((Integer) t, (AssetQueryResult) u);
        // The combined output is the first input, so downstream receives the count, not the
        // AssetQueryResult.
        return t;
    }
}
