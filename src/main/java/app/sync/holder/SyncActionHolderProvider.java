/*
 * A Dagger factory that gives each get call a new SyncActionHolder around the SyncPuller its
 * Provider yields at that moment.
 */
package app.sync.holder;

import app.sync.SyncPuller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncActionHolderProvider implements Factory<SyncActionHolder> {
	public final Provider<SyncPuller> store;

	public SyncActionHolderProvider(Provider<SyncPuller> store) {
		this.store = store;
	}

	@Override public SyncActionHolder get() {
		return new SyncActionHolder(this.store.get());
	}
}
