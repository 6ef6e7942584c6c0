/*
 * Combiner that returns its second Integer and discards the first. Both are unboxed, so a null
 * argument throws.
 */
package app.asset.entry;

public final class SecondIntFunction implements io.reactivex.functions.BiFunction {

    public static final SecondIntFunction INSTANCE = new SecondIntFunction();

    @Override
    public final Object apply(Object obj, Object obj2) {
        ((Integer) obj).intValue();
        return Integer.valueOf(((Integer) obj2).intValue());
    }

    private SecondIntFunction() {
    }
}
