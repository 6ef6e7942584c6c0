/*
 * Process-wide cache that creates at most one instance per class through a SettingsFactory, using
 * a double-checked lookup; null results aren't cached, so the next call retries.
 */
package app.push.settings;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
	public static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<>();

	public static <T> T getOrCreate(Class<T> clazz, SettingsFactory factory) {
		T settings = (T) instances.get(clazz);
		if (settings == null) {
			synchronized (ServiceRegistry.class) {
				settings = (T) instances.get(clazz);
				if (settings == null) {
					settings = factory.create(clazz);
					if (settings != null) {
						instances.put(clazz, settings);
					}
				}
			}
		}
		return settings;
	}
}
