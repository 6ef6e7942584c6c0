package app.sync.holder;

import app.sync.SyncManager;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncStateSource for each get call, wrapping the supplied manager.
 */
public final class SyncStateSourceProvider implements b {
	public final a<SyncManager> manager;

	public SyncStateSourceProvider(a<SyncManager> manager) {
		this.manager = manager;
	}

	@Override public Object get() {
		return new SyncStateSource(this.manager.get());
	}
}
