package app.moment.factory;

import r.a.w.c;

/**
 * Combiner that returns the first Integer; the second is unboxed, so a null second value still
 * throws.
 */
public final class FirstIntCombiner implements c<Integer, Integer, Integer> {
    public static final FirstIntCombiner INSTANCE = new FirstIntCombiner();

    private FirstIntCombiner() {
    }

    @Override // r.a.w.c
    public final Integer a(Integer num, Integer num2) {
        int intValue = num.intValue();
        num2.intValue();
        return intValue;
    }
}
