package app.analysis.provider;

import app.analysis.model.CvManager;
import app.asset.entry.LocalEntryStore;

import p.a.b;

import s.a.a;

/**
 * Creates a new CvProgressInfoProvider per get() call from the current manager and entry store.
 */
public final class CvProgressInfoFactory implements b {
    public final a<CvManager> cvManagerProvider;
    public final a<LocalEntryStore> localEntryStoreProvider;

    public CvProgressInfoFactory(a<CvManager> cvManagerProvider, a<LocalEntryStore> localEntryStoreProvider) {
        this.cvManagerProvider = cvManagerProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
    }

    @Override
    public Object get() {
        a<CvManager> cvManagerProvider = this.cvManagerProvider;
        a<LocalEntryStore> localEntryStoreProvider = this.localEntryStoreProvider;
        return new CvProgressInfoProvider(cvManagerProvider.get(), localEntryStoreProvider.get());
    }
}
