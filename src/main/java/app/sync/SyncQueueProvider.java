/*
 * A Dagger factory that builds a new SyncPuller on each get call. It reads the remote change
 * repository, sync settings, space context, result handler and the listener set from their
 * Providers at call time, not at construction.
 */
package app.sync;

import java.util.Set;

import app.pull.CoreResultHandler;

import app.space.SpaceContext;

import app.sync.listener.SyncListener;

import app.sync.repository.RemoteChangeRepository;

import app.sync.repository.SyncSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncQueueProvider implements Factory<SyncPuller> {
	public final Provider<RemoteChangeRepository> store;
	public final Provider<SyncSettings> settings;
	public final Provider<SpaceContext> executor;
	public final Provider<CoreResultHandler> network;
	/**
	 * This is a set of listeners, resolved again on every get call.
	 */
	public final Provider<Set<SyncListener>> handlers;

	public SyncQueueProvider(Provider<RemoteChangeRepository> store, Provider<SyncSettings> settings, Provider<SpaceContext> executor, Provider<CoreResultHandler> network, Provider<Set<SyncListener>> handlers) {
		this.store = store;
		this.settings = settings;
		this.executor = executor;
		this.network = network;
		this.handlers = handlers;
	}

	@Override public SyncPuller get() {
		// Arguments are passed by position. The fields named executor and network hold a
		// SpaceContext and a CoreResultHandler, so match them by type when editing.
		return new SyncPuller(this.store.get(), this.settings.get(), this.executor.get(), this.network.get(), this.handlers.get());
	}
}
