/*
 * Casts any input to Collection through one shared RxJava Function; non-collections throw
 * ClassCastException and null passes unchanged.
 */
package app.search.suggest;

import java.util.Collection;

import io.reactivex.functions.Function;

public final class CollectionCaster implements Function {
    public static final CollectionCaster INSTANCE = new CollectionCaster();

    private CollectionCaster() {
    }

    @Override
    public final Object apply(Object o) {
        return (Collection) o;
    }
}
