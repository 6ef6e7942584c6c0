package app.album.action;

import r.a.w.e;

/**
 * Shared stateless consumer that accepts a Boolean and keeps nothing.
 */
public final class HideToggleConsumer implements e {
    public static final HideToggleConsumer instance = new HideToggleConsumer();

    private HideToggleConsumer() {
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        Boolean value = (Boolean) obj;
    }
}
