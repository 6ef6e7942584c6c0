/*
 * View holder for a section header row in the mosaic. It holds the row's container, title, detail
 * text and a checkable icon, and exposes toggleCheck to ask a listener for the opposite of the
 * current check state. Of the lifecycle callbacks only onDetach acts, and it just logs.
 */
package app.gallery.ui.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.CheckableImageView;

import app.gallery.ui.ViewHolderLifecycle;
import app.util.Logger2;

public class SectionViewHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {
    public final CheckableImageView checkbox;
    /**
     * Public state left for other code to set and read; nothing in this class reads position or
     * selected.
     */
    public int position;
    public final ViewGroup sectionItem;
    public final TextView sectionTitle;
    public boolean selected;
    public final TextView sectionDetail;

    public SectionViewHolder(ViewGroup viewGroup, int layoutId) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        // The layout must contain all four ids, otherwise findViewById leaves the field null.
        this.sectionItem = (ViewGroup) this.itemView.findViewById(R.id.section_item);
        this.sectionTitle = (TextView) this.itemView.findViewById(R.id.section);
        this.sectionDetail = (TextView) this.itemView.findViewById(R.id.section_detail);
        this.checkbox = (CheckableImageView) this.itemView.findViewById(R.id.checkbox);
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void onAttach() {
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void onDetach(boolean z) {
        StringBuilder sb = new StringBuilder("detach ");
        // After the holder is detached from the adapter this can be -1, RecyclerView.NO_POSITION.
        sb.append(getAdapterPosition());
        Logger2.debug("SectionViewHolder", sb.toString());
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void reset() {
    }

    public void toggleCheck(CheckableImageView.OnCheckListener onCheckListener, View view) {
        if (onCheckListener != null) {
            // Reports the inverse of the current state and leaves the checkbox itself to the
            // listener; with a null listener nothing happens.
            onCheckListener.onCheck(!this.checkbox.isChecked());
        }
    }
}
