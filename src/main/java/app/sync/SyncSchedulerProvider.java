/*
 * A Dagger factory creating a new SyncPusher on each get call. It uses a SyncRepository, a
 * RemoteChangeRepository and a SpaceContext, each taken from its Provider when called.
 */
package app.sync;

import app.space.SpaceContext;

import app.sync.repository.RemoteChangeRepository;

import app.sync.repository.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncSchedulerProvider implements Factory<SyncPusher> {
	public final Provider<SyncRepository> repository;
	public final Provider<RemoteChangeRepository> store;
	public final Provider<SpaceContext> executor;

	public SyncSchedulerProvider(Provider<SyncRepository> repository, Provider<RemoteChangeRepository> store, Provider<SpaceContext> executor) {
		this.repository = repository;
		this.store = store;
		this.executor = executor;
	}

	@Override public SyncPusher get() {
		// The order follows SyncPusher's constructor: the SyncAction queue, then the remote change
		// store, then the space context.
		return new SyncPusher(this.repository.get(), this.store.get(), this.executor.get());
	}
}
