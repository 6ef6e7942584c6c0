/*
 * Empty ViewModel with no state, fetched by ResetPasswordFragment through ViewModelProvider.
 */
package app.privacy

import androidx.lifecycle.ViewModel

class SecretSettingsViewModel : ViewModel()
