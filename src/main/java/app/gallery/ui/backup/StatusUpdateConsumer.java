package app.gallery.ui.backup;

import app.core.util.ThreadChecker;

/**
 * Stores each new section model on the adapter.
 */
public final class StatusUpdateConsumer implements r.a.w.e {
    private final MosaicAdapter adapter;

    public StatusUpdateConsumer(MosaicAdapter mosaicAdapter) {
        this.adapter = mosaicAdapter;
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        MosaicAdapter adapter = this.adapter;
        SectionModel sectionModel = (SectionModel) obj;
        // Runs the thread check before the adapter state is written.
        ThreadChecker.check();
        adapter.sectionModel = sectionModel;
    }
}
