package app.gallery.ui.backup;

import r.a.w.e;

/**
 * Shared consumer for places that need an action on each section but have nothing to do.
 */
public final class NoOpConsumer implements e<SectionModel> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void a(SectionModel sectionModel) {
        // Ignores the section.
    }
}
