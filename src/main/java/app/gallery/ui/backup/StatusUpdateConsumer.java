/*
 * Consumer that stores each emitted SectionModel as the adapter's mosaicData. It asserts it is on
 * the main thread before writing, so the stream must be observed on the main thread. It does not
 * notify the adapter itself.
 */
package app.gallery.ui.backup;

import app.util.AppContextHolder;

public final class StatusUpdateConsumer implements io.reactivex.functions.Consumer {
    private final MosaicAdapter adapter;

    public StatusUpdateConsumer(MosaicAdapter mosaicAdapter) {
        this.adapter = mosaicAdapter;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        MosaicAdapter adapter = this.adapter;
        SectionModel sectionModel = (SectionModel) obj;
        AppContextHolder.assertMainThread();
        adapter.mosaicData = sectionModel;
    }
}
