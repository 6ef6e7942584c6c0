package app.datastatus;

import r.a.w.e;

/**
 * Shared stateless error callback; one instance is reused everywhere.
 */
public final class ErrorConsumer implements e {
    public static final ErrorConsumer instance = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
