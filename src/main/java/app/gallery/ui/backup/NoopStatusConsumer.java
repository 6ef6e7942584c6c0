/*
 * Singleton RxJava consumer that casts each emitted item to BackupStatusItem and takes no further
 * action with it.
 */
package app.gallery.ui.backup;

public final class NoopStatusConsumer implements io.reactivex.functions.Consumer<Object> {
    public static final NoopStatusConsumer instance = new NoopStatusConsumer();

    private NoopStatusConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        BackupStatusItem item = (BackupStatusItem) obj;
    }
}
