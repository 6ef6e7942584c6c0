package app.people.cover.rx;

import java.util.List;

/**
 * Pairs the people list with a count, logs both, and emits the list unchanged.
 */
public final class CoverListCombiner implements r.a.w.c {
    public static final CoverListCombiner INSTANCE = new CoverListCombiner();

    private CoverListCombiner() {
    }

    @Override
    public final Object a(Object peoples, Object count) {
        List list = (List) peoples;
        // Unboxing fails with NullPointerException on a null count.
        PeopleQuery.logPeoples(list, ((Integer) count).intValue());
        return list;
    }
}
