/*
 * Dagger factory that assembles a CvProgressInfoProvider from two injected providers. Each get()
 * call pulls a CvManager and a LocalEntryStore at that moment and builds a new provider object, so
 * nothing is cached here.
 */
package app.analysis.provider;

import app.analysis.model.CvManager;
import app.asset.entry.LocalEntryStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvProgressInfoFactory implements Factory {
    public final Provider<CvManager> cvManagerProvider;
    public final Provider<LocalEntryStore> localEntryStoreProvider;

    public CvProgressInfoFactory(Provider<CvManager> cvManagerProvider, Provider<LocalEntryStore> localEntryStoreProvider) {
        this.cvManagerProvider = cvManagerProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
    }

    @Override
    public Object get() {
        Provider<CvManager> cvManagerProvider = this.cvManagerProvider;
        Provider<LocalEntryStore> localEntryStoreProvider = this.localEntryStoreProvider;
        // The manager goes first and the store second, matching the provider's constructor order.
        return new CvProgressInfoProvider(cvManagerProvider.get(), localEntryStoreProvider.get());
    }
}
