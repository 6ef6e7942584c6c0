/*
 * Keeps one final reference to a SyncPuller, set at construction.
 */
package app.sync.holder;

import app.sync.SyncPuller;

public class SyncActionHolder {
	public final SyncPuller store;

	public SyncActionHolder(SyncPuller store) {
		this.store = store;
	}
}
