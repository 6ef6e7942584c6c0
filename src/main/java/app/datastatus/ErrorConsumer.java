/*
 * Singleton RxJava consumer that casts its argument to Throwable and takes no other action.
 */
package app.datastatus;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer instance = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
