/*
 * Saves a single token string and reads it back.
 */
package app.sync.repository;

public interface SyncSettings {
	void setToken(String userId);
	String getToken();
}
