/*
 * Bridges the editor's compile events to a MakeVideoCallback and keeps the maker's isCompiling
 * flag current. Each progress event marks the maker as compiling and forwards the value. A
 * finished compile moves the output out of its temporary name into the maker's output folder. It
 * then reports either success or a rename error and clears a movie_temp folder. A compile error is
 * passed through unchanged with its codes.
 */
package app.callback

import com.ss.android.vesdk.VEListener

import app.util.FileUtils2
import common.ext.log

import java.io.File

class MakeVideoListener(
    private val maker: SynoRioMaker,
    private val outputPath: String,
    private val callback: MakeVideoCallback?
) : VEListener.VEEditorCompileListener {
    override fun onCompileProgress(progress: Float) {
        // This is set on every progress event, so the flag turns true once compiling reports and
        // stays true until done or error clears it.
        maker.isCompiling = true
        "SynoRioMaker.makeVideo.onCompileProgress:$progress".log()
        "SynoRioMaker.makeVideo.onCompileProgress.getUsedHeap:${maker.usedHeapMb}M".log()
        callback?.onProgress(progress)
    }

    override fun onCompileDone() {
        maker.isCompiling = false
        maker.veEditor?.setSurfaceReDraw(false)
        "SynoRioMaker.makeVideo.onCompileDone:$outputPath".log()

        var renamedFile: File? = File(outputPath)
        run {
            "copy temp file".log()
            val renamedFileOK = renamedFile != null && renamedFile!!.exists()
            if (!renamedFileOK) {
                return@run
            }

            var fileName = FileUtils2.getFileName(outputPath)
            // For example, a file name abc.mp4.tmp becomes abc.mp4 and is placed under
            // defaultOutPath; names without the suffix keep their name but still move.
            if (fileName.endsWith(".tmp")) {
                fileName = fileName.substring(0, fileName.length - 4)
            }
            val finalPath = "${maker.defaultOutPath}$fileName"
            val destFile = File(finalPath)
            renamedFile!!.renameTo(destFile)
            // The result of renameTo is not checked; pointing renamedFile at the destination lets
            // the existence test below choose between onSuccess and onError.
            renamedFile = destFile
        }

        if (renamedFile != null && renamedFile!!.exists()) {
            // The reported media paths are the transformed photo paths set by prepare, not the
            // original inputs.
            callback?.onSuccess(renamedFile!!.absolutePath, maker.transformedPhotos.map { it.photoPath })
        } else {
            callback?.onError(-1, -1, -1f, "rename temp file error")
        }

        val movieTempPath = "${maker.defaultOutPath}movie_temp/"
        FileUtils2.createDirs(File(movieTempPath))
        // Remove temp movie root path
        FileUtils2.deleteFile(File(movieTempPath))
    }

    override fun onCompileError(errorCode: Int, subCode: Int, progress: Float, msg: String?) {
        maker.isCompiling = false
        "SynoRioMaker.makeVideo.onCompileError:$msg".log()
        callback?.onError(errorCode, subCode, progress, msg)
    }
}
