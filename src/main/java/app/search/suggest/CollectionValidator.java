package app.search.suggest;

import java.util.Collection;

import r.a.w.h_2;

public final class CollectionValidator implements h_2 {
    public static final CollectionValidator instance = new CollectionValidator();

    private CollectionValidator() {
    }

    /**
     * Casts to Collection and calls AlbumSearcher.asIterable; the input is returned unchanged.
     */
    @Override
    public final Object apply(Object obj) {
        Collection collection = (Collection) obj;
        AlbumSearcher.asIterable(collection);
        return collection;
    }
}
