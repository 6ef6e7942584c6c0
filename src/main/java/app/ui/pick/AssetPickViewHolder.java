/*
 * Grid cell for the pick screen that adds a preview button and a disable mask to the backup asset
 * cell. PickVHDelegate sets disableSelect before calling bind, and bind shows or hides the mask
 * from it. A preview tap pushes the bound item into the shared click subject rather than going
 * through the item click listener.
 */
package app.ui.pick;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import cn.lorriren.presentation.R;

import app.gallery.ui.backup.AssetViewHolder;
import app.gallery.ui.backup.MosaicAdapter;
import app.gallery.ui.backup.SwitchState;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import io.reactivex.subjects.Subject;

public class AssetPickViewHolder extends AssetViewHolder {
    public View previewButton;
    public View maskView;
    public Subject<MosaicAdapter.MosaicItem> clickSubject;
    /**
     * Read only inside bind, so it must be assigned before each bind for a recycled holder to show
     * the right mask.
     */
    public boolean disableSelect;

    public AssetPickViewHolder(ViewGroup parent, @LayoutRes int layoutId, ViewPreloadSizeProvider imageLoader, Subject<MosaicAdapter.MosaicItem> clickSubject) {
        super(parent, layoutId, imageLoader);

        this.previewButton = itemView.findViewById(R.id.btn_preview);
        this.maskView = itemView.findViewById(R.id.mask_disable_select);
        this.clickSubject = clickSubject;
    }

    @Override
    public void bind(SwitchState switchState, MosaicAdapter.MosaicItem item, MosaicAdapter.OnItemClickListener onItemClickListener, int imgSize, boolean exifViewShown) {
        super.bind(switchState, item, onItemClickListener, imgSize, exifViewShown);
        // The listener is replaced on every bind, so the preview button always reports the item
        // currently bound to this holder.
        previewButton.setOnClickListener(view -> {
            if (clickSubject != null) {
                clickSubject.onNext(item);
            }
        });
        maskView.setVisibility(disableSelect ? View.VISIBLE : View.GONE);
    }
}
