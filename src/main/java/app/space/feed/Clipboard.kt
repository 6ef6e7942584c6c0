package app.space.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts [text] on the clipboard; false when the clipboard service is not there. */
internal fun copyToClipboard(context: Context, text: String?): Boolean {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    return true
}
