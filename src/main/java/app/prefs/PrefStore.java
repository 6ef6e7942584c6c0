/*
 * Marker type for a preference backend; PrefCache casts it to SharedPrefStore.
 */
package app.prefs;

public interface PrefStore {

}
