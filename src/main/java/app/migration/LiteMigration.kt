/*
 * Runs a one-time migration as a small state machine whose step is stored under
 * MIGRATED_FROM_LITE, so it resumes where it stopped after a restart. Each call to migrate handles
 * the current state, stores the new state and calls itself until it reaches state 2 or 3, where it
 * returns. From 0 it saves the legacy login method and user into configCache and moves to 1 when
 * its check passes, and otherwise moves to 3. From 1 it deletes local data apart from the kept
 * pref files, sets the replace-master dialog flag and moves to 2.
 */
package app.migration

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.util.FileUtils2
import app.prefs.AppPrefs
import app.prefs.PrefKey
import java.io.File
import java.io.FilenameFilter

class LiteMigration(private val appContext: Context) {
    // 0: not checked yet, 1: login state saved, 2: files cleaned, 3: nothing to migrate
    private var migrationState: Int =
        AppPrefs.getInstance().migrationCache.getInt(PrefKey.MIGRATED_FROM_LITE)

    /**
     * Synchronized so that two callers cannot run the same step at once. The recursive call takes
     * the same lock again, which is allowed because JVM monitors are reentrant.
     */
    @Synchronized
    fun migrate() {
        if (migrationState == 0) {
            if ("com.example.gallery.lite" == "com.example.gallery" && migrationState == 0 &&
                FileUtils2.isValidPath(sharedPrefsPath + File.separator + "settings.xml")
            ) {
                Log.d(TAG, "start migrate")
                saveLegacyLoginState()
                migrationState = 1
            } else {
                migrationState = 3
            }
        } else if (migrationState == 1) {
            Log.d(TAG, "clean files")
            cleanLocalFiles()
            migrationState = 2
            AppPrefs.getInstance().configCache.putBoolean(PrefKey.SHOW_REPLACE_MASTER_DIALOG, true)
        } else if (migrationState == 2 || migrationState == 3) {
            Log.d(TAG, "migrate done: $migrationState")
            return
        } else {
            Log.e(TAG, "unknown state $migrationState")
        }

        // The state is stored before recursing, so a crash in the next step resumes from this
        // state.
        AppPrefs.getInstance().migrationCache.putInt(PrefKey.MIGRATED_FROM_LITE, migrationState)

        migrate()
    }

    /**
     * shared_prefs sits beside the files directory, under the app's data root.
     */
    private val sharedPrefsPath: String
        get() = appContext.getFilesDir().parent + File.separator + "shared_prefs"

    private fun cleanLocalFiles() {
        val sharedPrefsDir = File(sharedPrefsPath)
        // Pref files named in AppPrefs.PREF_FILE_NAMES are kept; everything else in shared_prefs,
        // databases, files and cache is deleted.
        deleteFilesIn(sharedPrefsDir, keepNames)

        val databaseDir = File(appContext.getFilesDir().parent + File.separator + "databases")
        deleteFilesIn(databaseDir, null)

        deleteFilesIn(appContext.getFilesDir(), null)
        deleteFilesIn(appContext.getCacheDir(), null)
    }

    private fun deleteFilesIn(dir: File, excludeFileNames: Array<String>?) {
        // A directory that is missing or not writable is skipped without error.
        if (!dir.exists() || !dir.canWrite()) {
            return
        }

        if (excludeFileNames != null) {
            val keepSet = excludeFileNames
            // The filter accepts only names outside the keep set, so only those names are deleted.
            val fileNames = dir.list(FilenameFilter { d: File?, f: String? ->
                !keepSet.contains(
                    f
                )
            })
            for (fileName in fileNames) {
                FileUtils2.deleteRecursive(File(dir, fileName))
            }
        } else {
            val files = dir.listFiles()
            for (file in files) {
                FileUtils2.deleteRecursive(file)
            }
        }
    }

    private fun saveLegacyLoginState() {
        val context = appContext
        val sp: SharedPreferences =
            context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // The defaults, 0 and an empty string, apply when the keys are absent.
        val loginMethod: Int = sp.getInt("client.last_login_method", 0)
        val loginUser: String? = sp.getString("client.last_user", "")

        AppPrefs.getInstance().configCache.putString(PrefKey.LAST_MIGRATED_USER, loginUser)
        AppPrefs.getInstance().configCache.putInt(PrefKey.LAST_LOGIN_METHOD, loginMethod)
    }

    companion object {
        private val TAG: String = "LiteMigration"
        private val keepNames: Array<String> = AppPrefs.PREF_FILE_NAMES
    }
}
