package app.backup

import androidx.lifecycle.ViewModel

/**
 * Has no state or methods; the tab fragment only obtains it from the provider.
 */
class SettingsViewModel : ViewModel()
