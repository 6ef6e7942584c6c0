package app.gallery.ui.backup;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless Rx mapping function that returns the second element of a Pair, its SectionModel, and
 * drops the first element; one shared instance serves every caller.
 */
public final class SecondOfPairMapper implements Function<Pair<?, SectionModel>, SectionModel> {
    public static final SecondOfPairMapper INSTANCE = new SecondOfPairMapper();

    private SecondOfPairMapper() {
    }

    @Override
    public final SectionModel apply(Pair<?, SectionModel> pair) {
        return pair.second;
    }
}
