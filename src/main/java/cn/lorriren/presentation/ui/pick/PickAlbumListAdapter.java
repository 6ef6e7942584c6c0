/*
 * Lists AlbumItem rows and highlights one selected row. Each item's flags serve as its view type,
 * and a high bit marks header rows, whose holders show the image. A click sends the item through
 * the shared PublishSubject and moves the highlight to that row.
 */
package cn.lorriren.presentation.ui.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.presentation.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class PickAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<AlbumItem> items = new ArrayList<>();
    /**
     * Shared by every holder, so one subscriber receives clicks from all rows.
     */
    public PublishSubject<AlbumItem> itemClicks = PublishSubject.create();
    /**
     * Starts at 0, so the first row is highlighted before any click. It is not adjusted when items
     * change.
     */
    public int selectedPosition = 0;


    public PickAlbumListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tests the header bit: a header built with viewType 3 has flags 0x80000003, and the AND
        // with FLAG_MASK is nonzero, so the holder shows its image.
        boolean isHeader = (viewType & AlbumItem.FLAG_MASK) != 0;
        return new PickListExpandViewHolder(parent, itemClicks, isHeader);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PickListExpandViewHolder) {
            PickListExpandViewHolder expandVH = (PickListExpandViewHolder) holder;
            AlbumItem albumItem = this.items.get(position);

            expandVH.name.setText(albumItem.title);
            // The listener captures the position at bind time and is replaced on each rebind.
            expandVH.itemView.setOnClickListener((View v) -> {
                expandVH.onItemClick(albumItem, position, v);
            });
            // Color resource ids, resolved to colors below.
            int color = R.color.textColorPrimary;
            if(selectedPosition == position) {
                color = R.color.colorPrimary;
            }
            expandVH.name.setTextColor(context.getResources().getColor(color));
        } 
    }

    @Override
    public int getItemViewType(int position) {
        // The whole flags value is the view type, so RecyclerView pools holders separately for
        // each viewType and header combination.
        return this.items.get(position).flags;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class AlbumItem {
        /**
         * The top int bit; constructors OR it into flags for headers and leave the lower bits as
         * the caller's viewType.
         */
        static final int FLAG_MASK = 0x80000000;
        
        public final int flags;
        public final String title;
        public Album album;

        public AlbumItem(boolean isHeader, int viewType, String text) {
            this.flags = isHeader ? viewType | FLAG_MASK : viewType;
            this.title = text;
            this.album = null;
        }

        public AlbumItem(boolean isHeader, int viewType, String text, Album album) {
            this.flags = isHeader ? viewType | FLAG_MASK : viewType;
            this.title = text;
            this.album = album;
        }


        /**
         * Header items carry no album.
         */
        public static AlbumItem createHeader(int viewType, String text) {
            return new AlbumItem(true, viewType, text);
        }
    }

    /**
     * An inner class so it can use the adapter's context, selectedPosition and notify methods.
     */
    public class PickListExpandViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.image)
        public ImageView image;
        public PublishSubject<AlbumItem> clicks;

        public PickListExpandViewHolder(ViewGroup parent, PublishSubject<AlbumItem> clicks, boolean isHeader) {
            // Inflated against parent for layout params but not attached; RecyclerView adds it
            // itself.
            super(LayoutInflater.from(context).inflate(R.layout.item_pick_list_expand, parent, false));
            ButterKnife.bind(this, itemView);

            this.clicks = clicks;
            if(isHeader) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        /**
         * Subscribers run during onNext while selectedPosition still names the old row. Rebinding
         * happens on a later layout pass, after selectedPosition is updated, so the old row turns
         * back to normal color. For example, with 0 selected, clicking 2 rebinds rows 0 and 2 and
         * only row 2 gets colorPrimary.
         */
        public void onItemClick(AlbumItem item, int position, View v) {
            notifyItemChanged(selectedPosition);
            clicks.onNext(item);
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }


}
