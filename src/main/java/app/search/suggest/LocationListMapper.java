/*
 * Shared Function that casts its input to List and uses Kotlin's checkNotNullParameter to throw on
 * null, naming the parameter locations; otherwise it returns the list unchanged.
 */
package app.search.suggest;

import java.util.List;

import io.reactivex.functions.Function;

public final class LocationListMapper implements Function {
    public static final LocationListMapper instance = new LocationListMapper();

    private LocationListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "locations");
        return list;
    }
}
