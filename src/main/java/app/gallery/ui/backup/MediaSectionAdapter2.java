/*
 * Builds and binds the mosaic grid of asset cells and date section headers. The create methods
 * inflate the concrete holders, and the bind overrides cast to those holders before passing work
 * to bindImageItem and bindSectionItem. Section binding fills in a missing location string by
 * merging the valid locations of the section's assets through the space's location use case. It
 * then writes the title and detail text and slides the row to show or hide its checkbox, following
 * the adapter's editing flag. The selectable field is passed to asset holders and decides whether
 * section moves animate or jump. Header and footer creation return null, and their bind methods do
 * nothing.
 */
package app.gallery.ui.backup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.domain.core.entity.MergeableLocation;
import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

import app.di.SpaceComponents;
import app.album.edit.LocationUseCase;
import app.space.SpaceContext;
import app.photo.gallery.entity.LoginNavigator;
import app.gallery.ui.ViewHolderLifecycle;
import app.util.Logger2;
import app.ui.anim.helpers.AnimatorBuilder;
import app.ui.anim.helpers.ElasticOutInterpolator;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class MediaSectionAdapter2 extends MediaSectionAdapter {
    public final SpaceContext context;
    /**
     * Resolved once from the space's component at construction; bindSectionItem checks it for null
     * and skips location lookup if it is missing.
     */
    public final LocationUseCase locationService;
    /**
     * Passed to every asset holder and copied into each section holder's selected flag, where true
     * means section slides and check bounces are animated rather than applied at once.
     */
    public boolean selectable = true;

    public MediaSectionAdapter2(SpaceContext spaceContext, SourceType sourceType) {
        super();
        this.context = spaceContext;
        this.locationService = SpaceComponents.getSpaceComponent(spaceContext).getLocationUseCase();
    }

    @Override
    public void bindMedia(MosaicAdapter mosaicAdapter, SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter.OnItemClickListener onItemClickListener, RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on createMedia having made the holder, so any other holder type fails
        // with a ClassCastException.
        bindImageItem(mosaicAdapter, switchState, mosaicItem, onItemClickListener, (AssetViewHolder) viewHolder, position);
    }

    @Override
    public void bindSection(MosaicAdapter mosaicAdapter, RecyclerView.ViewHolder viewHolder, MosaicAdapter.MosaicItem mosaicItem, int position) {
        bindSectionItem(mosaicAdapter, (SectionViewHolder) viewHolder, mosaicItem, position);
    }

    @Override
    public SectionViewHolder createSection(ViewGroup viewGroup) {
        return new SectionViewHolder(viewGroup, R.layout.item_media_section);
    }

    @Override
    public RecyclerView.ViewHolder createMedia(ViewGroup viewGroup, ViewPreloadSizeProvider queryView) {
        return newImageViewHolder(viewGroup, queryView);
    }

    public AssetViewHolder newImageViewHolder(ViewGroup viewGroup, ViewPreloadSizeProvider queryView) {
        return new AssetViewHolder(viewGroup, R.layout.grid_item_image, queryView);
    }

    public void bindImageItem(MosaicAdapter mosaicAdapter, SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter.OnItemClickListener onItemClickListener, AssetViewHolder assetViewHolder, int position) {
        // Only asset items that carry a non-null asset are bound; any other item leaves the holder
        // showing whatever it held before.
        if ((mosaicItem instanceof MosaicAdapter.AssetItem) && ((MosaicAdapter.AssetItem) mosaicItem).asset != null) {
             assetViewHolder.bind(switchState, mosaicItem, onItemClickListener, position, this.selectable);
        }
    }

    public void bindSectionItem(final MosaicAdapter mosaicAdapter, final SectionViewHolder sectionViewHolder, MosaicAdapter.MosaicItem mosaicItem, final int position) {
        if (mosaicItem instanceof MosaicAdapter.SectionItem) {
            final LoginNavigator section = ((MosaicAdapter.SectionItem) mosaicItem).section;
            // Location text is computed only for a section whose location is null or empty; once a
            // non-empty string is stored, later binds reuse it.
            if (section != null && TextUtils.isEmpty(section.getLocation())) {
                // The section's own assets come from the adapter's section map; if the section is
                // not mapped, no location is set.
                List<MosaicAdapter.AssetItem> list = mosaicAdapter.getAssetsBySection().get(mosaicItem);
                if (list != null) {
                    ArrayList<AssetEntry> arrayList = new ArrayList<>(list.size());
                    for (MosaicAdapter.AssetItem assetItem : list) {
                        arrayList.add(assetItem.asset);
                    }
                    String str = "";
                    if (this.locationService != null) {
                        Location location = null;
                        // Folds the assets into one location: the first valid location merges with
                        // null, and each later valid one merges into the result. Invalid locations
                        // are skipped, so with no valid location the string stays empty.
                        for (AssetEntry assetEntry : arrayList) {
                            Location assetLocation = this.locationService.getLocation(assetEntry.asset.getLocationId());
                            if (assetLocation.isValid()) {
                                location = MergeableLocation.Companion.mergeWithTopLevelLocation(location, assetLocation);
                            }
                        }
                        if (location != null) {
                            str = location.formatString();
                        }
                    }
                    section.setLocation(str);
                }
            }
            // The checked state comes from the adapter's selection at the bound position and is
            // compared below with the checkbox's current state.
            boolean isChecked = mosaicAdapter.selection.isMarked(position);
            boolean editing = mosaicAdapter.editing;
            // the position is read when the check happens, not when binding
            final CheckableImageView.OnCheckListener sectionListener = checked -> mosaicAdapter.selectSection(checked, sectionViewHolder.getAdapterPosition());
            boolean selectable = this.selectable;
            SectionViewHolder holder = sectionViewHolder;
            if (holder == null) {
                throw null;
            }
            if (section != null) {
                holder.selected = selectable;

                // A width of 0 means the checkbox has not been laid out yet. It is measured to its
                // layout-param size so holder.position holds its width, which the slide offset
                // below uses.
                if (holder.checkbox.getWidth() == 0) {
                    ViewGroup.LayoutParams layoutParams = holder.checkbox.getLayoutParams();
                    holder.checkbox.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), View.MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
                    holder.position = holder.checkbox.getMeasuredWidth();
                }
                holder.sectionTitle.setText(section.getName());
                CharSequence subtitle = section.getSubtitle();
                CharSequence locationText = section.getLocation();
                // Detail text is the subtitle, a space, then the location. For example, subtitle
                // "Today" and location "Paris" give "Today Paris", and an empty subtitle gives
                // just "Paris".
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(subtitle)) {
                    sb.append(subtitle);
                    sb.append(" ");
                }
                if (locationText != null) {
                    sb.append(locationText);
                }
                holder.sectionDetail.setText(sb);
                boolean visible = holder.checkbox.getVisibility() == 0;

                // If the checkbox's visibility already matches the editing flag, the row is not
                // moved; the checkbox is only set to visible or gone.
                if (visible == editing) {
                    holder.checkbox.setVisibility(visible ? 0 : 8);
                } else if (editing) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.checkbox.getLayoutParams();
                    if (!holder.selected) {
                        holder.sectionItem.setTranslationX((float) (holder.position + marginLayoutParams.rightMargin));
                        holder.checkbox.setVisibility(0);
                    } else {
                        AnimatorBuilder translationX = AnimatorBuilder.translationX(holder.sectionItem);
                        translationX.animateFloat(0.0f, (float) (holder.position + marginLayoutParams.rightMargin));
                        translationX.listener = new ShowAnimatorListener(holder);
                        translationX.startAnimations();
                    }
                } else {
                    holder.checkbox.getVisibility();
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) holder.checkbox.getLayoutParams();
                    if (!holder.selected) {
                        holder.sectionItem.setTranslationX(0.0f);
                    } else {
                        AnimatorBuilder translationX2 = AnimatorBuilder.translationX(holder.sectionItem);
                        translationX2.animateFloat((float) (holder.position + marginLayoutParams2.rightMargin), 0.0f);
                        translationX2.startAnimations();
                    }
                    holder.checkbox.setVisibility(4);
                }
                // This runs before setChecked, so it compares the old checkbox state with the new
                // one. It bounces the box from 0.8 to 1.0 scale over 700 ms only when the state
                // actually changes while the box is visible.
                if (holder.selected && holder.checkbox.getVisibility() == 0 && holder.checkbox.isChecked() != isChecked) {
                    Logger2.d("SectionViewHolder", "check animation " + holder.getAdapterPosition());
                    AnimatorBuilder scale = AnimatorBuilder.scale(holder.checkbox, 0.8f, 1.0f);
                    scale.interpolator = new ElasticOutInterpolator();
                    scale.duration = 700;
                    scale.startAnimations();
                }
                holder.checkbox.setChecked(isChecked);
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // toggleCheck receives the listener built above, which reports the check
                        // with the holder's position at click time.
                        holder.toggleCheck(sectionListener, view);
                    }
                });
            }
        }
    }

    @Override
    public void setSelectedState(RecyclerView.ViewHolder viewHolder, boolean selected) {
        // Holders that implement ViewHolderLifecycle receive the selected flag through onDetach;
        // other holders are ignored.
        if (viewHolder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) viewHolder).onDetach(selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void bindHeader(MosaicAdapter mosaicAdapter, MosaicAdapter.MosaicItem mosaicItem, RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder createFooter(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindFooter(MosaicAdapter mosaicAdapter, MosaicAdapter.MosaicItem mosaicItem, RecyclerView.ViewHolder viewHolder, int position) {
    }
}
