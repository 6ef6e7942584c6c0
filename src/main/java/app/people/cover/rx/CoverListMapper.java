/*
 * An RxJava Function bound to one PeopleQuery. It passes each people list and that query to
 * PeopleQuery.sortPeoples, then returns the same list object, so only in-place reordering by
 * sortPeoples reaches downstream subscribers.
 */
package app.people.cover.rx;

import java.util.List;

import app.people.People;
import io.reactivex.functions.Function;

public final class CoverListMapper implements Function<List<People>, List<People>> {
    private final PeopleQuery peopleQuery;

    public CoverListMapper(PeopleQuery peopleQuery) {
        this.peopleQuery = peopleQuery;
    }

    @Override
    public final List<People> apply(List<People> peoples) {
        PeopleQuery peopleQuery = this.peopleQuery;
        List<People> list = peoples;
        PeopleQuery.sortPeoples(peopleQuery, list);
        return list;
    }
}
