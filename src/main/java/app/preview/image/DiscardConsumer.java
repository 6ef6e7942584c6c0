/*
 * Shared singleton whose a method takes any object and does nothing with it.
 */
package app.preview.image;

import r.a.w.e;

public final class DiscardConsumer implements e {
    public static final DiscardConsumer instance = new DiscardConsumer();

    private DiscardConsumer() {
    }

    @Override
    public final void a(Object obj) {
    }
}
