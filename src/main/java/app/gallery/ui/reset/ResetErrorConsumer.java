package app.gallery.ui.reset;

/**
 * Shared stateless error callback for the reset flow.
 */
public final class ResetErrorConsumer implements r.a.w.e {
    public static final ResetErrorConsumer instance = new ResetErrorConsumer();

    private ResetErrorConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
