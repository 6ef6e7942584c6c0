/*
 * Empty class with no fields, constructors or methods.
 */
package app.push.settings;

public class SettingsDefaults {
}
