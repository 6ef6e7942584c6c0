/*
 * Shared singleton whose apply casts its input to List, passes it to
 * MomentSuggestionSource.toIterable and returns the same list.
 */
package app.search.suggest;

import java.util.List;

import r.a.w.h_2;

public final class ListVerifier implements h_2 {
    public static final ListVerifier instance = new ListVerifier();

    private ListVerifier() {
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        MomentSuggestionSource.toIterable(list);
        return list;
    }
}
