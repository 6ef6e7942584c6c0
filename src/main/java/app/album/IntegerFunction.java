/*
 * Two-argument callback that passes both Integer arguments to StatusViewModel.updateCounts and
 * returns the first one unchanged.
 */
package app.album;

import r.a.w.c;

public final class IntegerFunction implements c {
    /**
     * Shared single instance; the class holds no state, so one object serves every caller.
     */
    public static final IntegerFunction INSTANCE = new IntegerFunction();

    private IntegerFunction() {
    }

    @Override
    public final Object a(Object o, Object o1) {
        Integer first = (Integer) o;
        StatusViewModel.updateCounts(first, (Integer) o1);
        return first;
    }
}
