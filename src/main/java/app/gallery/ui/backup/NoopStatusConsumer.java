package app.gallery.ui.backup;

/**
 * Terminal consumer; icon updates happen earlier in the chain, so nothing is left to do here.
 */
public final class NoopStatusConsumer implements r.a.w.e {
    public static final NoopStatusConsumer instance = new NoopStatusConsumer();

    private NoopStatusConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        BackupStatusItem item = (BackupStatusItem) obj;
    }
}
