package app.sync;

import java.util.Set;

import app.asset.core.CoreResultHandler;

import app.space.SpaceContext;

import app.sync.listener.SyncListener;

import app.sync.repository.RemoteChangeRepository;

import app.sync.repository.SyncSettings;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncPuller on every get call. Arguments go in this order: remote change repository,
 * settings, space context, result handler, and the set of listeners.
 */
public final class SyncQueueProvider implements b {
	public final a<RemoteChangeRepository> store;
	public final a<SyncSettings> settings;
	public final a<SpaceContext> executor;
	public final a<CoreResultHandler> network;
	public final a<Set<SyncListener>> handlers;

	public SyncQueueProvider(a<RemoteChangeRepository> store, a<SyncSettings> settings, a<SpaceContext> executor, a<CoreResultHandler> network, a<Set<SyncListener>> handlers) {
		this.store = store;
		this.settings = settings;
		this.executor = executor;
		this.network = network;
		this.handlers = handlers;
	}

	@Override public Object get() {
		return new SyncPuller(this.store.get(), this.settings.get(), this.executor.get(), this.network.get(), this.handlers.get());
	}
}
