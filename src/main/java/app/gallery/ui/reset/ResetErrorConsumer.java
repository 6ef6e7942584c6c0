/*
 * Singleton RxJava consumer that casts its argument to Throwable and takes no other action.
 */
package app.gallery.ui.reset;

public final class ResetErrorConsumer implements io.reactivex.functions.Consumer<Object> {
    public static final ResetErrorConsumer instance = new ResetErrorConsumer();

    private ResetErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
