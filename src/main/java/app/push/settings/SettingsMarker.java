/*
 * Marker-style interface that declares no methods at all.
 */
package app.push.settings;

public interface SettingsMarker {
}
