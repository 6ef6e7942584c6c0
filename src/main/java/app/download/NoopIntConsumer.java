/*
 * A shared RxJava Consumer that casts its value to Integer and discards it. A non-Integer value
 * raises ClassCastException.
 */
package app.download;

import io.reactivex.functions.Consumer;

public final class NoopIntConsumer implements Consumer {
    public static final NoopIntConsumer INSTANCE = new NoopIntConsumer();

    private NoopIntConsumer() {
    }

    @Override
    public final void accept(Object value) {
        Integer n = (Integer) value;
    }
}
