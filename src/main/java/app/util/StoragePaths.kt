/*
 * Resolves the app's storage locations once, when the object is first accessed, and offers helpers
 * that build or create directories and shorten paths. App-private paths prefer the external files
 * directory and fall back to internal storage.
 */
package app.util

import android.os.Environment
import java.io.File

internal object StoragePaths {

  /**
   * Falls back to filesDir both when getExternalFilesDir throws and when it returns null.
   */
  @JvmField
  val appFilesPath: String =
    if (Environment.isExternalStorageEmulated()) {
      (try {
        CtxUtil.appContext().getExternalFilesDir(null)
      } catch (e: Exception) {
        CtxUtil.appContext().filesDir
      }
        ?: CtxUtil.appContext().filesDir).absolutePath
    } else {
      CtxUtil.appContext().filesDir.absolutePath
    }

  val internalFilesPath: String = CtxUtil.appContext().filesDir.absolutePath

  val downloadsPath: String =
    appFilesPath + File.separator + "downloads"

  val sharePath: String =
    appFilesPath + File.separator + "share"

  val faceCloudPath: String =
    appFilesPath + File.separator + "ep_cloud_face"

  /**
   * Mutable list shared through the object; callers manage its entries.
   */
  val tempPaths = ArrayList<String>()

  val externalStoragePath: String =
    Environment.getExternalStorageDirectory().absolutePath

  /**
   * Roots of the removable (secondary) external storage volumes, e.g. "/storage/1234-ABCD".
   */
  fun getDefaultExternalStoragePaths(context: android.content.Context): List<String> {
    val roots = ArrayList<String>()
    val dirs = context.getExternalFilesDirs(null)
    // Index 0 is the primary volume, so it is skipped, and null entries are skipped too. A path
    // such as /storage/X/Android/data/pkg/files is cut to /storage/X.
    for (i in 1 until dirs.size) {
      val path = dirs[i]?.absolutePath ?: continue
      val end = path.indexOf("/Android/data/")
      roots.add(if (end > 0) path.substring(0, end) else path)
    }
    return roots
  }

  val appDcimPath = Environment.DIRECTORY_DCIM + File.separator + "Snapvault"

  /** The app's own folder under the public DCIM, made on first use. */
  val dcimDir: String
    get() = File(Environment.getExternalStorageDirectory(), appDcimPath).absolutePath.also {
      FileUtils2.ensureDirPath(it)
    }

  val cameraDcimPath = Environment.DIRECTORY_DCIM + File.separator + "Camera"

  fun getDownloadsDir(): String {
    return downloadsPath.also {
      FileUtils2.ensureDirPath(it)
    }
  }


  /**
   * With getDir false the file's own directory is used, so "/a/b/c.jpg" becomes "a/b". A path
   * whose target has no parent yields just its name, and any exception yields null.
   */
  fun getRelativeName(file: String, getDir: Boolean): String? {
    return try {
      var targetFile = File(file)
      if (!getDir) {
        targetFile = targetFile.parentFile ?: return null
      }
      val parent = targetFile.parentFile
      if (parent == null) {
        targetFile.name
      } else {
        "${parent.name}/${targetFile.name}"
      }
    } catch (e: Throwable) {
      null
    }
  }

  fun getParentDir(path: String): String? = File(path).parent

  fun getDirNameLowerCase(dirPath: String): String? = getRelativeName(dirPath, true)?.lowercase()

  fun getFileNameLowerCase(filePath: String): String? = getRelativeName(filePath, false)?.lowercase()

  /**
   * Uses the same fallback as appFilesPath but for the named subdirectory; the internal fallback
   * returns filesDir without name.
   */
  fun getWorkspaceDir(name: String): String {
    val path = if (Environment.isExternalStorageEmulated()) {
      (try {
        CtxUtil.appContext().getExternalFilesDir(name)
      } catch (e: Exception) {
        CtxUtil.appContext().filesDir
      }
        ?: CtxUtil.appContext().filesDir).absolutePath
    } else {
      CtxUtil.appContext().filesDir.absolutePath
    }
    return path.also {
      FileUtils2.ensureDirPath(it)
    }
  }

  /**
   * Joins the cached external root with appDcimPath; unlike dcimDir it does not create the
   * directory.
   */
  fun getAppDcimDir() = externalStoragePath + File.separator + appDcimPath


}
