package common.ext

import app.util.Logger2
import java.io.File

/**
 * Logs the string as a debug line of the movie maker.
 */
fun String.log() {
    Logger2.debug("SynoRio", this)
}

/**
 * Makes the folder at this path; with clearOld, whatever is in it already is deleted first.
 */
fun String.mkDirs(clearOld: Boolean = false): File {
    val dir = File(this)
    if (clearOld && dir.exists()) {
        dir.deleteRecursively()
    }
    dir.mkdirs()
    return dir
}
