package app.home.card

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

/**
 * A page that registered the launcher for the system's delete-media request.
 */
interface LauncherHolder {
    val launcher: ActivityResultLauncher<IntentSenderRequest>
}
