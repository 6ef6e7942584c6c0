package app.search.suggest;

import java.util.List;

import r.a.w.h_2;

public final class LocationListMapper implements h_2 {
    public static final LocationListMapper instance = new LocationListMapper();

    private LocationListMapper() {
    }

    /**
     * Casts to List and makes the j_2.c call; a non-List input throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        t.u.c.j_2.c(list, "locations");
        return list;
    }
}
