/*
 * Singleton RxJava consumer that casts each value to Boolean and takes no further action with it.
 */
package app.album.action;

import io.reactivex.functions.Consumer;

public final class HideToggleConsumer implements Consumer<Object> {
    public static final HideToggleConsumer instance = new HideToggleConsumer();

    private HideToggleConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Boolean value = (Boolean) obj;
    }
}
