/*
 * Moves a finished image into the save directory under a name that no existing file uses. It then
 * stores the new path on the fragment and shows a success toast. A null path reports failure
 * instead.
 */
package app.effect.preview

import cn.lorriren.inspirecreativity.ui.R

import java.io.File

import app.util.Logger2 as Logger
import app.util.MediaFileMover
import app.util.StoragePaths
import app.util.ToastUtils

/**
 * 保存图片。
 */
internal fun EffectImagePreviewFragment.saveImage(outputPath: String?) {
    if (outputPath == null) {
        toastListener.onResult(null, "保存失败!")
    } else {
        val fileName = File(outputPath).name
        var savePath = ""
        var fileSuffix = 0
        // The plain name is tried first, then a number is inserted before the first dot until no
        // file has that name. So a.b.jpg becomes a(1).b.jpg, and a name with no dot gets (1)
        // appended.
        do {
            savePath = StoragePaths.getSaveDir() + File.separator
            savePath += if (fileSuffix != 0) {
                val index = fileName.indexOf(".")
                if (index < 0) {
                    fileName + "(" + fileSuffix + ")"
                } else {
                    val suffix = fileName.substring(index)
                    fileName.substring(0, index) + "(" + fileSuffix + ")" + suffix
                }
            } else {
                fileName
            }
            fileSuffix++
            val isFileExists = File(savePath).exists()
        } while (isFileExists)

        Logger.e("EffectImagePreviewFragment", "savePath: $savePath")
        MediaFileMover.moveFile(context!!, outputPath, savePath)
        this.outputPath = savePath
        ToastUtils.showToast(context, R.string.save_success)
    }
}
