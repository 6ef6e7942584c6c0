/*
 * Identity Function singleton that hands back the very list it receives, without copying or
 * filtering it.
 */
package app.moment.factory;

import java.util.List;

import app.moment.Moment;

import io.reactivex.functions.Function;

public final class ListCaster implements Function<List<Moment>, List<Moment>> {
    public static final ListCaster INSTANCE = new ListCaster();

    private ListCaster() {
    }

    @Override
    public final List<Moment> apply(List<Moment> list) {
        return list;
    }
}
