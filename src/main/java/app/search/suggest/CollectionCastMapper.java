package app.search.suggest;

import java.util.Collection;

import r.a.w.h_2;

public final class CollectionCastMapper implements h_2 {
    public static final CollectionCastMapper instance = new CollectionCastMapper();

    private CollectionCastMapper() {
    }

    /**
     * Pure cast: non-Collection input throws ClassCastException, and null passes through.
     */
    @Override
    public final Object apply(Object obj) {
        return (Collection) obj;
    }
}
