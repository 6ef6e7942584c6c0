package app.album.action;

import r.a.w.e;

/**
 * Shared stateless consumer that accepts a Boolean and keeps nothing.
 */
public final class ShowToggleConsumer implements e {
    public static final ShowToggleConsumer instance = new ShowToggleConsumer();

    private ShowToggleConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        Boolean value = (Boolean) obj;
    }
}
