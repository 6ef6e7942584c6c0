/*
 * Shared Function that casts its input to List and returns it unchanged; other types throw
 * ClassCastException.
 */
package app.search.suggest;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListCastMapper implements Function {
    public static final ListCastMapper instance = new ListCastMapper();

    private ListCastMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (List) obj;
    }
}
