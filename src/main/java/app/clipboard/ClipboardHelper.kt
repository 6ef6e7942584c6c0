/*
 * Reads the first item of the primary clip as text and pulls an eight-digit code out of it.
 * getClipboardText feeds extractCode, and clearClipboard swaps the clip for an empty plain-text
 * clip. A clip whose description label equals the caller's label is treated as empty.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.util.regex.Pattern

object ClipboardHelper {
    // Returns the clipboard text, or an empty string when the clip carries the given label
    fun getClipboardText(context: Context, label: String): String {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboardManager.primaryClip
        // Both hasPrimaryClip and a positive item count are required. A null clip counts as zero
        // items, so it also yields an empty string.
        if (clipboardManager.hasPrimaryClip() && (clipData?.itemCount ?: 0) > 0) {
            if (clipData?.description?.label == label) {
                return ""
            }
            // Only item 0 is read. An item with no text gives null, which becomes an empty string.
            val primaryLabel = clipData?.getItemAt(0)?.text ?: ""
            return primaryLabel.toString()
        }
        return ""
    }

    fun extractCode(context: Context, label: String): String {
        try {
            val clipboardText = getClipboardText(context, label)
            if (clipboardText.isNotEmpty()) {
                // 8-digit code between "#&&#" markers
                val mat = Pattern.compile("#&&#([0-9]{8})#&&#").matcher(clipboardText)
                if (mat.find()) {
                    // Returns group 1 only. For example, "x#&&#12345678#&&#y" yields "12345678".
                    // The first match wins, and a nine-digit run between the markers does not
                    // match at all.
                    return clipboardText.substring(mat.start(1), mat.end(1))
                }
            }
        } catch (e: Throwable) {
            // Any failure, including a failed cast of the clipboard service, is printed and ends
            // in an empty string.
            e.printStackTrace()
        }
        return ""
    }

    fun clearClipboard(context: Context) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is overwritten rather than removed. After this, getClipboardText finds one item
        // with empty text and returns an empty string.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
    }
}
