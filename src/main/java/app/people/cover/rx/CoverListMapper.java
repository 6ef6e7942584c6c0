package app.people.cover.rx;

import java.util.List;

/**
 * Sorts the emitted people list in place and passes on the same list instance.
 */
public final class CoverListMapper implements r.a.w.h_2 {
    private final PeopleQuery peopleQuery;

    public CoverListMapper(PeopleQuery peopleQuery) {
        this.peopleQuery = peopleQuery;
    }

    @Override
    public final Object apply(Object peoples) {
        PeopleQuery peopleQuery = this.peopleQuery;
        List list = (List) peoples;
        // Throws ClassCastException if the emitted value is not a List.
        PeopleQuery.sortPeoples(peopleQuery, list);
        return list;
    }
}
