/*
 * Binds the pick grid and sorts each image into one of three kinds: already picked, disabled by
 * the selection limit, or selectable. Picked images get no click listener and an uncheckable media
 * view. Disabled images get the disabledStyle listener and a visible mask. A section header loses
 * its checkbox once every asset in it is picked. The selectedAssets set backs all of these checks
 * and also backs PickSelectionDelegate.
 */
package app.ui.pick;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.space.SpaceContext;
import app.analytics.Analytics;
import app.gallery.ui.backup.AssetViewHolder;
import app.gallery.ui.backup.BackupDelegate;
import app.gallery.ui.backup.MosaicAdapter;
import app.gallery.ui.backup.SectionViewHolder;
import app.gallery.ui.backup.SourceType;
import app.gallery.ui.backup.SwitchState;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import io.reactivex.subjects.PublishSubject;

/**
 * 图片挑选页，图片的样式是自定义的，需要另外定义VH及Delegate来展示
 */
public class PickVHDelegate extends BackupDelegate {
    /**
     * Checked with contains, so AssetEntry equality decides what counts as picked; isSelected
     * treats a null set as empty.
     */
    public Set<AssetEntry> selectedAssets = new HashSet<>();
    public boolean limitSelection = false;
    public MosaicAdapter.OnItemClickListener disabledStyle;
    /**
     * Each cell keeps the reference it gets at construction, so this must be set before any cell
     * is created.
     */
    public PublishSubject<MosaicAdapter.MosaicItem> clickSubject;

    public PickVHDelegate(SpaceContext spaceContext, SourceType context) {
        super(spaceContext, context);
    }

    @Override
    public RecyclerView.ViewHolder createMedia(ViewGroup parent, ViewPreloadSizeProvider imageLoader) {
        return new AssetPickViewHolder(parent, R.layout.grid_item_image_for_pick, imageLoader, clickSubject);
    }

    @Override
    public AssetViewHolder newImageViewHolder(ViewGroup parent, ViewPreloadSizeProvider imageLoader) {
        return new AssetPickViewHolder(parent, R.layout.grid_item_image_for_pick, imageLoader, clickSubject);
    }

    @Override
    public void bindImageItem(MosaicAdapter mosaicAdapter, SwitchState switchState, MosaicAdapter.MosaicItem item, MosaicAdapter.OnItemClickListener onItemClickListener, AssetViewHolder holder, int position) {
        boolean selected = isSelected((AssetEntry) item.getPayload());

        // Worked cases: with the limit on, an unpicked asset and the people switch off, the cell
        // is disabled. A picked asset, or the people switch being on, is never disabled.
        boolean disabled = limitSelection && !selected && !switchState.peopleOn;
        MosaicAdapter.OnItemClickListener diClickListener = disabled ? disabledStyle : onItemClickListener;

        if (holder instanceof AssetPickViewHolder) {
            AssetPickViewHolder pvh = (AssetPickViewHolder) holder;
            pvh.disableSelect = disabled;
        } else {
            Analytics.log("PickVHDelegate", "view holder is not a AssetPickVH");
        }
        // A picked asset is bound with no listener at all, whichever of the two listeners was
        // chosen above.
        super.bindImageItem(mosaicAdapter, switchState, item, selected ? null : diClickListener, holder, position);
        holder.mediaView.setCheckable(!selected);
    }

    @Override
    public void bindSectionItem(MosaicAdapter mosaicAdapter, SectionViewHolder holder, MosaicAdapter.MosaicItem item, int position) {
        super.bindSectionItem(mosaicAdapter, holder, item, position);

        // 被选中的部分不显示checkbox
        List<MosaicAdapter.AssetItem> assets = mosaicAdapter.getAssetsBySection().get(item);
        // Stays true when the section has no asset list. Otherwise it is true only if at least one
        // asset is unpicked; for example, three picked out of four keeps the checkbox usable.
        boolean checkable = true;
        if (assets != null) {
            checkable = false;
            for (MosaicAdapter.AssetItem m : assets) {
                if (!this.isSelected(m.asset)) {
                    checkable = true;
                    break;
                }
            }
        }
        holder.checkbox.setCheckable(checkable);
    }

    public boolean isSelected(AssetEntry asset) {
        return selectedAssets != null && selectedAssets.contains(asset);
    }
}
