/*
 * Grid cell view holder for one media asset. The constructor inflates the cell and can register
 * its MediaView with a Glide preload size provider. bind pushes the asset entry and the edit and
 * check flags into the MediaView and wires the click handler. cancelLoad disposes the per-cell
 * subscription that callers store in loadDisposable. The lifecycle callbacks are empty here.
 */
package app.gallery.ui.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.mosaic.MediaView;

import app.gallery.ui.ViewHolderLifecycle;
import app.util.Logger2;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import io.reactivex.disposables.Disposable;

public class AssetViewHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {
    /**
     * The cell's media widget, looked up by R.id.media_view, so the inflated layout must contain
     * that id or this is null.
     */
    public MediaView mediaView;
    /**
     * Subscription currently feeding this cell; it is set by the delegate that binds the cell and
     * cleared by cancelLoad.
     */
    public Disposable loadDisposable;

    public AssetViewHolder(ViewGroup viewGroup, int i2, ViewPreloadSizeProvider sizeProvider) {
        // The cell is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(i2, viewGroup, false));
        this.mediaView = (MediaView) this.itemView.findViewById(R.id.media_view);
        // The provider is optional; with null the cell simply isn't used as a preload size target.
        if (sizeProvider != null) {
            Logger2.verbose("AssetViewHolder", "viewPreloadSizeProvider is not null, setView ()");
            MediaView mediaView = this.mediaView;
            // attach the view as size target unless the provider already has a size or a target
            sizeProvider.setView(mediaView);
        }
    }

    /**
     * Disposes the stored subscription and nulls it, so a second call does nothing.
     */
    public void cancelLoad() {
        Disposable disposable = this.loadDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.loadDisposable = null;
        }
    }

    /**
     * z switches the MediaView animation on or off; mosaicItem must be an AssetItem, otherwise the
     * cast below throws ClassCastException.
     */
    public void bind(SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter.OnItemClickListener onItemClickListener, int i2, boolean z) {
        if (z) {
            this.mediaView.animationOn();
        } else {
            this.mediaView.animationOff();
        }
        AssetEntry assetEntry = ((MosaicAdapter.AssetItem) mosaicItem).asset;
        StringBuilder sb = new StringBuilder("bind media view: ");
        sb.append(i2);
        sb.append(", ");
        sb.append(assetEntry.debugToString());
        sb.append(", ");
        sb.append(assetEntry.asset.debugToString());
        Logger2.debug("AssetViewHolder", sb.toString());
        this.mediaView.setAssetEntry(assetEntry);
        // masterOn drives whether the cell is editable and peopleOn whether it is shown checked.
        this.mediaView.setEditable(switchState.masterOn);
        this.mediaView.setChecked(switchState.peopleOn);
        // The listener is replaced on every bind and captures this bind's item, so a recycled cell
        // reports its current asset.
        this.itemView.setOnClickListener(view -> onItemClicked(onItemClickListener, mosaicItem, view));
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void onAttach() {
    }

    /**
     * The position is read when the click happens, not at bind time, so it follows later moves;
     * with a null listener the click is ignored.
     */
    public void onItemClicked(MosaicAdapter.OnItemClickListener onItemClickListener, MosaicAdapter.MosaicItem mosaicItem, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(mosaicItem, getAdapterPosition());
        }
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void onDetach(boolean z) {
    }

    @Override // app.gallery.ui.ViewHolderLifecycle
    public void reset() {
    }
}
