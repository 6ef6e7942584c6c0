package app.privacy

import i.o.ViewModel

/**
 * Holds no state; ViewModelProvider scopes it to the fragment requesting it.
 */
class SecretSettingsViewModel : ViewModel()
