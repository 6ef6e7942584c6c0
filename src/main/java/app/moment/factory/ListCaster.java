package app.moment.factory;

import java.util.List;

import app.moment.Moment;

import r.a.w.h_2;

/**
 * Identity function that returns the list it is given.
 */
public final class ListCaster implements h_2<List<Moment>, List<Moment>> {
    public static final ListCaster INSTANCE = new ListCaster();

    private ListCaster() {
    }

    @Override // r.a.w.h_2
    public final List<Moment> apply(List<Moment> list) {
        return list;
    }
}
