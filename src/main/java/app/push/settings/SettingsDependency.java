package app.push.settings;

/**
 * This interface is used to construct the dependencies of {@link LocalSettingsManager}.
 */
public interface SettingsDependency {
}
