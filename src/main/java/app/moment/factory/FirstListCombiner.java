/*
 * Stateless BiFunction singleton that passes the moment list through and drops the Integer, so in
 * MomentManager.loadMoments the second stream only triggers re-emission of the latest list.
 */
package app.moment.factory;

import java.util.List;

import app.moment.Moment;

import io.reactivex.functions.BiFunction;

public final class FirstListCombiner implements BiFunction<List<Moment>, Integer, List<Moment>> {
    public static final FirstListCombiner INSTANCE = new FirstListCombiner();

    private FirstListCombiner() {
    }

    @Override
    public final List<Moment> apply(List<Moment> list, Integer num) {
        return list;
    }
}
