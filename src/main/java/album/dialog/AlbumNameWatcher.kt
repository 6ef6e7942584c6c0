/*
 * Validates the album name as it is typed: blank text shows an error and disables the dialog's
 * positive button, while other text re-enables the button.
 */
package album.dialog

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.android.material.textfield.TextInputLayout

internal class AlbumNameWatcher(val inputLayout: TextInputLayout, val dialog: StandardDialog) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Trimming makes input of only whitespace count as empty.
        if (s.trim().isEmpty()) {
            inputLayout.error = "相册名称不能为空"
            // getButton may return null, and then only the error text changes.
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (button != null) {
                button.isEnabled = false
            }
        } else {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (button != null) {
                button.isEnabled = true
            }
            // Turning error display off also clears the message set above.
            inputLayout.isErrorEnabled = false
        }
    }
}
