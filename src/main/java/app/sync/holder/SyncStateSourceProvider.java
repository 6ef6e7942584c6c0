/*
 * A Dagger factory that wraps the SyncManager from its Provider in a new SyncStateSource on every
 * get call.
 */
package app.sync.holder;

import app.sync.SyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStateSourceProvider implements Factory<SyncStateSource> {
	public final Provider<SyncManager> manager;

	public SyncStateSourceProvider(Provider<SyncManager> manager) {
		this.manager = manager;
	}

	@Override public SyncStateSource get() {
		return new SyncStateSource(this.manager.get());
	}
}
