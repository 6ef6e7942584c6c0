/*
 * Shared singleton whose apply casts its input to List, passes it to SearchDocBuilder.logDocCount
 * and returns the same list.
 */
package app.search.suggest;

import java.util.List;

import r.a.w.h_2;

public final class ListSanitizer implements h_2 {
    public static final ListSanitizer instance = new ListSanitizer();

    private ListSanitizer() {
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        SearchDocBuilder.logDocCount(list);
        return list;
    }
}
