/*
 * Shared Function that casts its input to Collection, passes it to AlbumSearcher.asIterable and
 * returns the original collection, not anything that call produces; a non-Collection input throws
 * ClassCastException.
 */
package app.search.suggest;

import java.util.Collection;

import io.reactivex.functions.Function;

public final class CollectionValidator implements Function {
    public static final CollectionValidator instance = new CollectionValidator();

    private CollectionValidator() {
    }

    @Override
    public final Object apply(Object obj) {
        Collection collection = (Collection) obj;
        AlbumSearcher.asIterable(collection);
        return collection;
    }
}
