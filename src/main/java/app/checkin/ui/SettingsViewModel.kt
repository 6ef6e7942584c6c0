/*
 * ViewModel with no state of its own, obtained by SettingsFragment through ViewModelProvider.
 */
package app.checkin.ui

import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel()
