/*
 * Builds an instance for a class; ServiceRegistry.getOrCreate calls it.
 */
package app.push.settings;

public interface SettingsFactory {
	<T> T create(Class<T> clazz);
}
