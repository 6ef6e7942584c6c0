package app.gallery.ui.backup;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

/**
 * Abstract delegate that defines how a sectioned media grid creates and binds its four kinds of
 * row: media, section, header and footer. Each kind has its own holder type parameter, which ties
 * the holder a create method returns to the holder its bind method receives. Binding receives the
 * owning MosaicAdapter and the row's item, and media binding also gets the switch state and the
 * item click listener.
 */
public abstract class MediaSectionAdapter<MediaVH extends RecyclerView.ViewHolder, SectionVH extends RecyclerView.ViewHolder, HeaderVH extends RecyclerView.ViewHolder, FooterVH extends RecyclerView.ViewHolder> {
    /**
     * Set by the adapter from the fast scroller: true while the list is idle.
     */
    public boolean scrollIdle;

    /**
     * The size provider is passed on so holders can report their view size to Glide's preloading.
     */
    public abstract MediaVH createMedia(ViewGroup parent, ViewPreloadSizeProvider requests);

    public abstract SectionVH createSection(ViewGroup parent);
    public abstract HeaderVH createHeader(ViewGroup parent);

    public abstract FooterVH createFooter(ViewGroup parent);

    public abstract void bindMedia(MosaicAdapter adapter, SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter.OnItemClickListener onItemClickListener, MediaVH viewHolder, int position);

    public abstract void bindSection(MosaicAdapter adapter, SectionVH viewHolder, MosaicAdapter.MosaicItem item, int position);

    public abstract void bindHeader(MosaicAdapter adapter, MosaicAdapter.MosaicItem item, HeaderVH viewHolder, int position);

    public abstract void bindFooter(MosaicAdapter adapter, MosaicAdapter.MosaicItem item, FooterVH viewHolder, int position);

    /**
     * Gets any kind of holder, so implementations must check the holder's type themselves.
     */
    public abstract void setSelectedState(RecyclerView.ViewHolder holder, boolean isSelected);

    public abstract void reset();
}
