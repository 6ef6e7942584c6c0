/*
 * A shared RxJava BiFunction that passes the people list and the count to PeopleQuery.logPeoples,
 * then returns the same list object. A null count throws when intValue() is called.
 */
package app.people.cover.rx;

import java.util.List;

import app.people.People;
import io.reactivex.functions.BiFunction;

public final class CoverListCombiner implements BiFunction<List<People>, Integer, List<People>> {
    public static final CoverListCombiner INSTANCE = new CoverListCombiner();

    private CoverListCombiner() {
    }

    @Override
    public final List<People> apply(List<People> peoples, Integer count) {
        List<People> list = peoples;
        PeopleQuery.logPeoples(list, count.intValue());
        return list;
    }
}
