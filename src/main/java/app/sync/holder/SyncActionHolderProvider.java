package app.sync.holder;

import app.sync.SyncPuller;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncActionHolder around the supplied puller on each get call.
 */
public final class SyncActionHolderProvider implements b {
	public final a<SyncPuller> store;

	public SyncActionHolderProvider(a<SyncPuller> store) {
		this.store = store;
	}

	@Override public Object get() {
		return new SyncActionHolder(this.store.get());
	}
}
