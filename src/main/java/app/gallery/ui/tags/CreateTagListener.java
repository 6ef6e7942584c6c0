/*
 * Dialog button listener that passes the EditText's current text, with the stored activity, to
 * TagsActivity.createAlbum.
 */
package app.gallery.ui.tags;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.lorriren.presentation.ui.albums.TagsActivity;

public class CreateTagListener implements DialogInterface.OnClickListener {
    public final TagsActivity activity;
    public final EditText nameInput;

    public CreateTagListener(TagsActivity activity, EditText editText) {
        this.activity = activity;
        this.nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so edits up to the click count; empty input is passed on
        // as it is.
        TagsActivity.createAlbum(this.activity, this.nameInput.getText().toString());
    }
}
