/*
 * Shows a dialog for editing an asset's memo and saves the result. showMemoDialog inflates an
 * EditText, guards it with MemoTextWatcher, fills it with the current memo and wires up the two
 * buttons. The save button sends an UpdateMemo request through the space's assetsEditUseCase and
 * hands the result to MemoUpdateObserver on the main thread. Showing, cancelling and confirming
 * each log an analytics event under "note".
 */
package app.ui.preview

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.Logger2
import app.analytics.Analytics
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.android.schedulers.AndroidSchedulers

object MemoDialogHelper {

    fun showMemoDialog(
        context: Context,
        assetEntry: AssetEntry,
        spaceContext: SpaceContext,
        onSaved: (() -> Unit)?
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.edit_memo_dialog_content, null)
        val inputText = view.findViewById<EditText>(R.id.input_text)
        // The watcher is added before setText so the current memo passes through it and seeds
        // lastText.
        inputText.addTextChangedListener(MemoTextWatcher(inputText))
        inputText.setText(assetEntry.asset.memo)
        StandardDialog.Builder(context)
            .setView(view)
            .setNegativeButton("取消", CancelMemoClickListener)
            .setPositiveButton("确定", SaveMemoClickListener(inputText, assetEntry, spaceContext, onSaved))
            .setCancelable(true)
            .create()
            .show()
        Analytics.logEvent("note", "show")
    }

    // Rejects edits that exceed the maximum line count of the input
    class MemoTextWatcher(private val text: EditText) : TextWatcher {

        /**
         * Last text that fitted within maxLines; it is restored when an edit overflows.
         */
        private var lastText = ""
        private var selectionStart = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Cursor position before the edit, restored together with lastText.
            selectionStart = text.selectionStart
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Detached while it may call setText, which would otherwise fire this watcher again
            // and recurse.
            text.removeTextChangedListener(this)
            // Example: with maxLines 3, a newline that makes 4 lines reverts the text to lastText
            // and puts the cursor back where it was.
            if (text.lineCount > text.maxLines) {
                text.setText(lastText)
                text.setSelection(selectionStart)
            } else {
                lastText = text.text.toString()
            }
            text.addTextChangedListener(this)
        }
    }

    object CancelMemoClickListener : (DialogInterface, Int) -> Unit {

        override fun invoke(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.cancel()
            Analytics.logEvent("note", "cancel")
        }
    }

    class SaveMemoClickListener(
        private val text: EditText,
        private val entry: AssetEntry,
        private val spaceContext: SpaceContext,
        private val onSaved: (() -> Unit)?
    ) : (DialogInterface, Int) -> Unit {

        override fun invoke(dialog: DialogInterface, which: Int) {
            // The memo is read at click time, so it reflects every accepted edit.
            val newMemo = text.text.toString()
            Logger2.debug(TAG, "updateMemo, old:" + entry.asset.memo)
            // Only this asset's localId is sent; the observer receives the entry and the onSaved
            // callback.
            SpaceComponents.getSpaceComponent(spaceContext).assetsEditUseCase
                .edit(AssetsEditReq.UpdateMemo(arrayListOf(entry.asset.localId), newMemo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MemoUpdateObserver(entry, onSaved))
            Analytics.logEvent("note", "confirm")
        }
    }

    private const val TAG = "MemoHelper"
}
