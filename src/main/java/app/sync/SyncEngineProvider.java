package app.sync;

import app.asset.entry.AssetStore;

import app.sync.repository.RemoteChangeRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncChecker on every get call, reading the repository and asset store from their
 * providers at that moment.
 */
public final class SyncEngineProvider implements b {
	public final a<RemoteChangeRepository> store;
	public final a<AssetStore> config;

	public SyncEngineProvider(a<RemoteChangeRepository> store, a<AssetStore> config) {
		this.store = store;
		this.config = config;
	}

	@Override public Object get() {
		return new SyncChecker(this.store.get(), this.config.get());
	}
}
