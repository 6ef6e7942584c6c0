/*
 * A Dagger factory that builds a fresh SyncChecker on each get call. It takes a
 * RemoteChangeRepository and an AssetStore, each read from its Provider at that moment.
 */
package app.sync;

import app.asset.entry.AssetStore;

import app.sync.repository.RemoteChangeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncEngineProvider implements Factory<SyncChecker> {
	public final Provider<RemoteChangeRepository> store;
	public final Provider<AssetStore> config;

	public SyncEngineProvider(Provider<RemoteChangeRepository> store, Provider<AssetStore> config) {
		this.store = store;
		this.config = config;
	}

	@Override public SyncChecker get() {
		// Arguments follow SyncChecker's constructor order: the repository first, then the asset
		// store.
		return new SyncChecker(this.store.get(), this.config.get());
	}
}
