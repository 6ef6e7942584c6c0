/*
 * Shared stateless Function that casts its input to Collection and returns it unchanged; other
 * types throw ClassCastException, and null passes through.
 */
package app.search.suggest;

import java.util.Collection;

import io.reactivex.functions.Function;

public final class CollectionCastMapper implements Function {
    public static final CollectionCastMapper instance = new CollectionCastMapper();

    private CollectionCastMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (Collection) obj;
    }
}
