package app.sync;

import app.space.SpaceContext;

import app.sync.repository.RemoteChangeRepository;

import app.sync.repository.SyncRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncPusher on every get call. Arguments go in this order: sync repository, remote
 * change repository, and space context.
 */
public final class SyncSchedulerProvider implements b {
	public final a<SyncRepository> repository;
	public final a<RemoteChangeRepository> store;
	public final a<SpaceContext> executor;

	public SyncSchedulerProvider(a<SyncRepository> repository, a<RemoteChangeRepository> store, a<SpaceContext> executor) {
		this.repository = repository;
		this.store = store;
		this.executor = executor;
	}

	@Override public Object get() {
		return new SyncPusher(this.repository.get(), this.store.get(), this.executor.get());
	}
}
