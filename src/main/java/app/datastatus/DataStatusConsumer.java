/*
 * Singleton RxJava consumer that casts each emitted value to DataStatus and takes no further
 * action with it.
 */
package app.datastatus;

import io.reactivex.functions.Consumer;

public final class DataStatusConsumer implements Consumer {
    public static final DataStatusConsumer instance = new DataStatusConsumer();

    private DataStatusConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        DataStatus dataStatus = (DataStatus) obj;
    }
}
