/*
 * Stateless RxJava BiFunction singleton that returns its first Integer and ignores the second.
 */
package app.moment.factory;

import io.reactivex.functions.BiFunction;

public final class FirstIntCombiner implements BiFunction<Integer, Integer, Integer> {
    public static final FirstIntCombiner INSTANCE = new FirstIntCombiner();

    private FirstIntCombiner() {
    }

    @Override
    public final Integer apply(Integer num, Integer num2) {
        int intValue = num.intValue();
        // The value is unused, but unboxing still throws NullPointerException when the second
        // argument is null.
        num2.intValue();
        return intValue;
    }
}
