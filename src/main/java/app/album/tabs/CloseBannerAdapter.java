/*
 * Backup delegate that supplies a dismissible banner header. createHeader inflates the banner
 * layout and wraps it in a CloseViewHolder. That holder's close icon calls the outer
 * closeListener, so callers can learn when the banner is dismissed.
 */
package app.album.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.backup.BackupDelegate;
import app.gallery.ui.backup.MosaicAdapter;
import app.gallery.ui.backup.SourceType;
import app.space.SpaceContext;
import app.util2.StringHelper;
import cn.lorriren.lite.R;

public class CloseBannerAdapter extends BackupDelegate {

    /**
     * Read at click time rather than captured, so it can be set or replaced after headers already
     * exist; when it is null, a tap on close has no effect.
     */
    public CloseListener closeListener;

    public CloseBannerAdapter(SpaceContext spaceContext, SourceType sourceType) {
        super(spaceContext, sourceType);
    }

    @Override
    public void bindHeader(MosaicAdapter adapter, MosaicAdapter.MosaicItem item, RecyclerView.ViewHolder holder, int viewType) {
        boolean isCloseHolder = holder instanceof CloseViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        // The trailing false passes no attach request, leaving RecyclerView to add the view to the
        // parent itself.
        View v = StringHelper.inflateLayout(parent, R.layout.layout_close_banner, parent, false);
        return new CloseViewHolder(v);
    }

    /**
     * Inner, non-static class, so every holder reads the enclosing adapter's current
     * closeListener.
     */
    public class CloseViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup container;
        public final ImageView close;
        /**
         * Starts false for every new holder.
         */
        public boolean checked = false;

        public CloseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.top_container);
            close = itemView.findViewById(R.id.iv_close);
            close.setOnClickListener(v -> {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            });
        }
    }

    public interface CloseListener {
        public void onClose();
    }
}
