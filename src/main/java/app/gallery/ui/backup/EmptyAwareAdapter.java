package app.gallery.ui.backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

/**
 * Grid adapter delegate that shows both media and image rows with a cover layout and draws an
 * empty footer. Creation of media and image holders both produce CoverViewHolder, which adds a
 * cover text view to the base asset holder. Image binding is left to the parent class, and the
 * footer gets a plain View with nothing to bind.
 */
public class EmptyAwareAdapter extends MediaSectionAdapter2 {
    public EmptyAwareAdapter(SpaceContext spaceContext, SourceType sourceType) {
        super(spaceContext, sourceType);
    }

    @Override
    public RecyclerView.ViewHolder createFooter(ViewGroup parent) {
        // Builds the holder with an empty item view, since the footer draws nothing.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public RecyclerView.ViewHolder createMedia(ViewGroup parent, ViewPreloadSizeProvider requests) {
        // Media rows use the same cover holder as image rows, so both kinds of row share one
        // layout.
        return new CoverViewHolder(parent, requests);
    }

    @Override
    public AssetViewHolder newImageViewHolder(ViewGroup parent, ViewPreloadSizeProvider requests) {
        return new CoverViewHolder(parent, requests);
    }

    @Override
    public void bindImageItem(MosaicAdapter adapter, SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem,
                              MosaicAdapter.OnItemClickListener onItemClickListener, AssetViewHolder viewHolder, int position) {
        // The parent class binds the image first; this override adds nothing visible after it.
        super.bindImageItem(adapter, switchState, mosaicItem, onItemClickListener, viewHolder, position);
        if (viewHolder instanceof CoverViewHolder) {
            CoverViewHolder coverViewHolder = (CoverViewHolder) viewHolder;
            AssetEntry assetEntry = ((MosaicAdapter.AssetItem) mosaicItem).asset;
        }
    }

    @Override
    public void bindFooter(MosaicAdapter adapter, MosaicAdapter.MosaicItem mosaicItem, RecyclerView.ViewHolder viewHolder, int position) {
        // The footer has nothing to bind.
    }

    /**
     * Asset holder inflated from the cover grid layout, with a reference to the cover text view
     * inside it.
     */
    public class CoverViewHolder extends AssetViewHolder {

        public TextView coverView;

        public CoverViewHolder(ViewGroup parent, ViewPreloadSizeProvider requests) {
            super(parent, R.layout.grid_item_image_cover, requests);
            // Looked up once when the holder is built, so later binds can use the field without
            // searching again.
            coverView = itemView.findViewById(R.id.is_cover);
        }
    }

    /**
     * Plain holder that wraps the blank footer view.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
