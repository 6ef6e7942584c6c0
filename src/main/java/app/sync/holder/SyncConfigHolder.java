package app.sync.holder;

import app.sync.repository.SyncSettings;

/**
 * Holds the space's sync pull settings (the saved page token).
 */
public class SyncConfigHolder {
	public final SyncSettings settings;

	public SyncConfigHolder(SyncSettings settings) {
		this.settings = settings;
	}
}
