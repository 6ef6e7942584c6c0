package app.util

import android.os.Environment
import java.io.File

internal object StoragePaths {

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

  val tempPaths = ArrayList<String>()

  val externalStoragePath: String =
    Environment.getExternalStorageDirectory().absolutePath

  val appDcimPath = Environment.DIRECTORY_DCIM + File.separator + "Snapvault"

  val cameraDcimPath = Environment.DIRECTORY_DCIM + File.separator + "Camera"

  fun getDownloadsDir(): String {
    return downloadsPath.also {
      FileUtils2.ensureDirPath(it)
    }
  }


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

  fun getDirNameLowerCase(dirPath: String): String? = getRelativeName(dirPath, true)?.lowercase()

  fun getFileNameLowerCase(filePath: String): String? = getRelativeName(filePath, false)?.lowercase()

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

  fun getAppDcimDir() = externalStoragePath + File.separator + appDcimPath


}
