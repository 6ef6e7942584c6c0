/*
 * Lays out mosaic cells on a 15-column grid whose item widths come from the adapter's items, and
 * turns a long click into edit mode plus a drag selection. setAdapter must run before layout,
 * because it creates the GridLayoutManager, the span lookup, the spacing and the recycling
 * settings. Scroll listeners added through this view are tracked so that detaching from the window
 * removes all of them. The drag-selection state it sets (hotspots, anchor, range) lives in the
 * DragSelectRecyclerView base.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util.ui.ScreenUtils;
import app.gallery.ui.backup.GridSpacingDecoration;
import app.gallery.ui.backup.MosaicAdapter;
import app.gallery.ui.backup.SectionState;

public class MosaicView extends DragSelectRecyclerView implements MosaicAdapter.OnItemLongClickListener {
    public GridLayoutManager gridLayoutManager;
    public MosaicAdapter mosaicAdapter;
    /**
     * Mirrors only the listeners passed through this view's add and remove overrides, in a
     * synchronized list.
     */
    public List<RecyclerView.OnScrollListener> scrollListeners = Collections.synchronizedList(new ArrayList());

    public MosaicView(Context context) {
        super(context);
        initAnimator();
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    public final void initAnimator() {
        setItemAnimator(new SectionState());
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            this.scrollListeners.add(listener);
        }
        super.addOnScrollListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        // The loop iterates over a copy, because each removeOnScrollListener call removes from
        // scrollListeners, and iterating the live list would throw
        // ConcurrentModificationException.
        ArrayList<RecyclerView.OnScrollListener> list = new ArrayList<>(this.scrollListeners);
        if (list.size() > 0) {
            Iterator<RecyclerView.OnScrollListener> it = list.iterator();
            while (it.hasNext()) {
                removeOnScrollListener(it.next());
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            this.scrollListeners.remove(listener);
        }
        super.removeOnScrollListener(listener);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A non-MosaicAdapter argument is not stored, so super.setAdapter receives the previously
        // stored MosaicAdapter, or null on the first call.
        if (adapter instanceof MosaicAdapter) {
            this.mosaicAdapter = (MosaicAdapter) adapter;
        }
        super.setAdapter(this.mosaicAdapter);
        // Each item spans getSpanSize of the 15 columns. For example, spans of 5 put three cells
        // in a row and 15 fills the row. A null item list or a position past the end yields 0.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 15);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int i;
                if (MosaicView.this.mosaicAdapter.getItems() != null) {
                    try {
                        i = MosaicView.this.mosaicAdapter.getItem(position).getSpanSize();
                    } catch (IndexOutOfBoundsException e) {
                        i = 0;
                    }
                } else {
                    i = 0;
                }
                return i;
            }
        };
        // With the span index cache on, GridLayoutManager reuses the span positions it has
        // computed, so a changed span size at an existing position takes effect only after that
        // cache is invalidated.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        this.gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        setLayoutManager(this.gridLayoutManager);
        setMotionEventSplittingEnabled(false);
        setHasFixedSize(true);
        addItemDecoration(new GridSpacingDecoration(ScreenUtils.dpToPx(getContext(), 2.0f)));
        RecyclerView.RecycledViewPool recycledViewPool = getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 50);
        recycledViewPool.setMaxRecycledViews(2, 10);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(1048576);
        // With this set, the grid's child views go back to the recycled pool when this view is
        // detached.
        this.gridLayoutManager.setRecycleChildrenOnDetach(true);
        this.gridLayoutManager.setSmoothScrollbarEnabled(true);
    }

    @Override
    public void onItemLongClick(int position) {
        ((MosaicAdapter) getAdapter()).startEdit(position);
        if (this.dragSelecting) {
            logDebug("Drag selection is already active.");
            return;
        }
        this.lastPosition = -1;
        this.rangeMin = -1;
        this.rangeMax = -1;
        // The top hotspot runs from hotspotOffsetTop over hotspotHeight pixels, and the bottom one
        // ends at the visible height. With 1000 visible, a height of 100 and a bottom offset of
        // 20, the bottom hotspot spans 880 to 1000. When no part of the view is visible, the
        // bottom bounds keep their earlier values.
        this.topHotspotEnd = (this.topHotspotStart = this.hotspotOffsetTop) + this.hotspotHeight;
        Rect rect = new Rect();
        if (getLocalVisibleRect(rect)) {
            int visibleHeight = rect.bottom - rect.top;
            this.bottomHotspotStart = visibleHeight - this.hotspotHeight - this.hotspotOffsetBottom;
            this.bottomHotspotEnd = visibleHeight;
            logDebug("RecyclerView height = %d", new Object[]{Integer.valueOf(getMeasuredHeight())});
            logDebug("visibleHeight = %d", new Object[]{Integer.valueOf(visibleHeight)});
            logDebug("Hotspot top bound = %d to %d",
                    new Object[]{Integer.valueOf(this.topHotspotStart), Integer.valueOf(this.topHotspotEnd)});
            logDebug("Hotspot bottom bound = %d to %d",
                    new Object[]{Integer.valueOf(this.bottomHotspotStart), Integer.valueOf(this.bottomHotspotEnd)});
        }
        // The pressed item is toggled and recorded as both anchor and last position before the
        // finger listener is told that a drag is under way.
        this.adapter.toggleItem(position, true, true);
        this.dragSelecting = true;
        this.anchorPosition = position;
        this.lastPosition = position;
        if (this.fingerListener != null) {
            this.fingerListener.onFingerStateChanged(true);
        }
        logDebug("Drag selection initialized, starting at index %d.", new Object[]{Integer.valueOf(position)});
    }
}
