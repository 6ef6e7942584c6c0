package app.search.suggest;

import java.util.Collection;

import r.a.w.h_2;

/**
 * Unchecked cast to Collection; a non-collection input fails with ClassCastException when applied.
 */
public final class CollectionCaster implements h_2 {
    public static final CollectionCaster INSTANCE = new CollectionCaster();

    private CollectionCaster() {
    }

    @Override
    public final Object apply(Object o) {
        return (Collection) o;
    }
}
