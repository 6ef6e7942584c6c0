package app.gallery.ui.backup;

import io.reactivex.functions.Consumer;

/**
 * Stateless Rx consumer that ignores each SectionModel it receives, with one shared instance.
 */
public final class NoOpConsumer implements Consumer<SectionModel> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void accept(SectionModel sectionModel) {
        // Ignores the section.
    }
}
