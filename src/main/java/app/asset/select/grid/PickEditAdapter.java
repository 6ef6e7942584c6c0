/*
 * Shows picked assets as a reorderable, removable strip of rounded thumbnails in a RecyclerView.
 * The adapter keeps its own list: setData copies the input and getAssets returns a copy, so
 * moveItem and removeItem change only this list and send matching fine-grained notifications. The
 * orientation read when attached to the RecyclerView decides how items size themselves. An
 * optional listener reports taps on an item's cancel button with the entry and its position. With
 * useMask set, each thumbnail also gets a tinted mask between cropping and rounding.
 */
package app.asset.select.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;
import cn.lorriren.presentation.ui.widgets.Proportional;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ui.mask.MaskTransformation;
import app.asset.glide.ImageLoader;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PickEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setData and edited in place by moveItem and removeItem.
     */
    public List<AssetEntry> assets = new ArrayList<AssetEntry>(); // empty before any pick
    /**
     * Must be set before holders are created, since a holder wires its cancel button only if a
     * listener exists at that moment.
     */
    public CancelSelectListener cancelListener;
    /**
     * Read by each holder when it is created; a later change does not resize items already built.
     */
    public boolean horizontal = true;
    public boolean useMask;

    public interface CancelSelectListener {
        void onCancelSelect(AssetEntry assetEntry, int i);
    }

    public PickEditAdapter(boolean useMask) {
        this.useMask = useMask;
    }

    public void setOnCancelListener(CancelSelectListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list without a notification; an empty
     * list if assets is null.
     */
    public List<AssetEntry> getAssets() {
        if (this.assets != null) {
            return new ArrayList<AssetEntry>(this.assets);
        }
        return new ArrayList<AssetEntry>();
    }

    public class PickViewHolder extends RecyclerView.ViewHolder {
        public View mergeComplexBtn;
        /**
         * Field initializers run after the super constructor, so itemView is already inflated when
         * this lookup runs.
         */
        public IncompleteMediaView mediaView = (IncompleteMediaView) itemView.findViewById(R.id.incomplete_media_view);

        public PickViewHolder(ViewGroup viewGroup, int i) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
            View view = this.itemView;
            // Only item roots implementing Proportional get the flag; other roots keep their own
            // sizing.
            if (view instanceof Proportional) {
                ((Proportional) view).setUseWidthProportion(PickEditAdapter.this.horizontal);
            }
            view = this.itemView.findViewById(R.id.btn_cancel_select);
            this.mergeComplexBtn = view;
            if (PickEditAdapter.this.cancelListener != null) {
                view.setOnClickListener(view2 -> {
                    // getAdapterPosition() is RecyclerView.NO_POSITION (-1) while the holder is
                    // unbound or being removed, so the listener then gets a null entry with -1 and
                    // must check both.
                    PickEditAdapter.this.cancelListener.onCancelSelect(getAdapterPosition() >= 0 && getAdapterPosition() < PickEditAdapter.this.assets.size() ? PickEditAdapter.this.assets.get(getAdapterPosition()) : null, getAdapterPosition());
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        List<AssetEntry> list = this.assets;
        return list == null ? 0 : list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the flag becomes true for a
            // vertical list and false for a horizontal one; other layout managers leave it as it
            // was.
            this.horizontal = ((LinearLayoutManager) layoutManager).getOrientation() != 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PickViewHolder viewHolder2 = (PickViewHolder) viewHolder;
        AssetEntry assetEntry = this.assets.get(position);
        Context context = viewHolder.itemView.getContext();
        // Glide applies these in the order given, so the mask covers the cropped image and is then
        // clipped to the same rounded corners.
        if (PickEditAdapter.this.useMask) {
            viewHolder2.mediaView.getRequestOptions().transform(new CenterCrop(), new MaskTransformation(context, R.color.maskColorEndA30), new RoundedCorners(ImageLoader.getCornerRadius(context)));
        } else {
            viewHolder2.mediaView.getRequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(ImageLoader.getCornerRadius(context))});
        }
        viewHolder2.mediaView.setAssetEntry(assetEntry);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every item uses the same layout, so the view type argument is ignored.
        return new PickViewHolder(viewGroup, R.layout.item_pick_edit_asset);
    }

    public void setData(List<AssetEntry> assets2) {
        // Copies the input, so later changes to the caller's list are not seen;
        // notifyDataSetChanged rebinds every item without move animations.
        this.assets = new ArrayList<>(assets2);
        notifyDataSetChanged();
    }

    /**
     * Removing first and then inserting lands the item at its final index: with [A, B, C], moving
     * 0 to 2 removes A to give [B, C] and adds it at index 2, giving [B, C, A], which matches
     * notifyItemMoved(0, 2). Returns false when the list is empty or either position is not below
     * its size.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        List<AssetEntry> list = this.assets;
        if (list == null || list.isEmpty() || fromPosition >= this.assets.size() || toPosition >= this.assets.size()) {
            return false;
        }
        AssetEntry availableAssetEntry = this.assets.remove(fromPosition);
        this.assets.add(toPosition, availableAssetEntry);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Returns false and changes nothing for an empty list or a position outside 0 to size - 1.
     */
    public boolean removeItem(int position) {
        List<AssetEntry> list = this.assets;
        if (list == null || list.isEmpty() || position < 0 || position >= this.assets.size()) {
            return false;
        }
        this.assets.remove(position);
        notifyItemRemoved(position);
        return true;
    }
}
