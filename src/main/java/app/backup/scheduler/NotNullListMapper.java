package app.backup.scheduler;

import java.util.List;

import r.a.w.h_2;

import t.u.c.j_2;

/**
 * Stateless shared instance that checks a list with j_2 under the name "it" and then returns it
 * unchanged.
 */
public final class NotNullListMapper implements h_2 {
    public static final NotNullListMapper INSTANCE = new NotNullListMapper();

    @Override
    public final Object apply(Object it) {
        j_2.c((List) it, "it");
        return (List) it;
    }

    private NotNullListMapper() {
    }
}
