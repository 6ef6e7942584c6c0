/*
 * Empty module type; ModuleFactory keeps an instance of it next to its AssetStore provider.
 */
package app.di.modules.factories;

public class StoreModule {
}
