/*
 * Keeps one final reference to a SyncManager passed at construction.
 */
package app.sync.holder;

import app.sync.SyncManager;

public class SyncManagerHolder {
	public final SyncManager manager;

	public SyncManagerHolder(SyncManager manager) {
		this.manager = manager;
	}
}
