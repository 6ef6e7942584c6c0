/*
 * DiffUtil callback that compares two section models position by position over their getSections
 * lists. A null model counts as empty. Items match when view type and hashCode agree, and contents
 * match through isSameContent.
 */
package app.gallery.ui.backup;

import androidx.recyclerview.widget.DiffUtil;

public class ListDiffCallback extends DiffUtil.Callback {
    public SectionModel newList;
    public SectionModel oldList;

    public ListDiffCallback(SectionModel sectionModel, SectionModel sectionModel2) {
        this.oldList = sectionModel;
        this.newList = sectionModel2;
    }

    @Override
    public int getNewListSize() {
        SectionModel sectionModel = this.newList;
        if (sectionModel != null) {
            return sectionModel.getSections().size();
        }
        return 0;
    }

    @Override
    public int getOldListSize() {
        SectionModel sectionModel = this.oldList;
        if (sectionModel != null) {
            return sectionModel.getSections().size();
        }
        return 0;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // DiffUtil calls this only for positions within the reported sizes, so a null model,
        // reported as size 0, is never read here.
        return this.oldList.getSections().get(oldPosition)
                .isSameContent(this.newList.getSections().get(newPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        MosaicAdapter.MosaicItem mosaicItem = this.oldList.getSections().get(oldPosition);
        MosaicAdapter.MosaicItem mosaicItem2 = this.newList.getSections().get(newPosition);
        // hashCode stands in for identity, so distinct items with the same view type and hash code
        // are treated as the same item.
        if (mosaicItem.getViewType() != mosaicItem2.getViewType() || mosaicItem.hashCode() != mosaicItem2.hashCode()) {
            return false;
        }
        return true;
    }
}
