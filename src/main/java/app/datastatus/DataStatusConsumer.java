package app.datastatus;

import r.a.w.e;

/**
 * Shared stateless consumer that accepts a DataStatus and keeps nothing.
 */
public final class DataStatusConsumer implements e {
    public static final DataStatusConsumer instance = new DataStatusConsumer();

    private DataStatusConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        DataStatus dataStatus = (DataStatus) obj;
    }
}
