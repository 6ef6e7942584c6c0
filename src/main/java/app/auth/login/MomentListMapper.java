package app.auth.login;

import java.util.List;

import r.a.w.h_2;

import t.u.c.j_2;

/**
 * Identity mapper that only checks that the list is not null before passing it on.
 */
public final class MomentListMapper implements h_2 {
    public static final MomentListMapper INSTANCE = new MomentListMapper();

    private MomentListMapper() {
    }

    @Override
    public final Object apply(Object o) {
        List it = (List) o;
        j_2.c(it, "it");
        return it;
    }
}
