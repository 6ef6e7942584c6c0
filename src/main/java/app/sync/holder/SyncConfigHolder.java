package app.sync.holder;

import app.sync.repository.SyncSettings;

/**
 * The settings argument is accepted but not kept.
 */
public class SyncConfigHolder {
	public SyncConfigHolder(SyncSettings settings) {
	}
}
