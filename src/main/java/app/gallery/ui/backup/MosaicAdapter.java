/*
 * Shows a mosaic of section headers, asset tiles, spacers and footers in a RecyclerView, and
 * tracks which of them are selected in edit mode. Each model pushed into dataSubject clears the
 * selection and schedules a full refresh on the main thread. The model then goes to the
 * background, where it is either diffed against the current mosaicData and dispatched on the main
 * thread, or applied through dispatchUpdate with notifyDataSetChanged. After each refresh,
 * countSubject receives the asset count. View creation and binding go to the delegate, keyed by
 * view type. Selection is stored per adapter position in SelectionState, and sizeSubject reports
 * how many assets are marked.
 */
package app.gallery.ui.backup;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.gallery.entity.LoginNavigator;
import app.photo.gallery.entity.LoginUtils;
import app.gallery.ui.ViewHolderLifecycle;
import app.ui.preview.ThumbnailRectProvider;
import app.event.ErrorReporter;
import app.util.AppContextHolder;
import app.util.Logger2;
import app.photo.util.debug.DebugAssert;
import app.analytics.Analytics;
import n.b.z.u.EpSchedulers;
import app.util.trace.StackTraceFormatter;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.FastScrollable;
import cn.lorriren.standard.ui.widget.IDateBubble;

import app.util.CommonHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import org.reactivestreams.Publisher;

public class MosaicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollable, ThumbnailRectProvider {
    private static final String TAG = "MosaicAdapter";
    /**
     * Creates and binds every view holder; the constructor rejects null.
     */
    public MediaSectionAdapter delegate;
    public ViewPreloadSizeProvider viewPool = new ViewPreloadSizeProvider();
    public OnItemClickListener clickListener;
    public RecyclerView recyclerView;
    /**
     * When true, clicks toggle selection instead of reaching the outer listener, and
     * updateSelectionRange is allowed to change marks.
     */
    public volatile boolean editing;
    /**
     * Keyed by adapter position, so it is cleared whenever a new model arrives, because old
     * positions no longer match the new data.
     */
    public final SelectionState selection = new SelectionState();
    public Activity activity;
    /**
     * True only while the fast-scroll action is 1; the delegate receives it when a view is
     * detached.
     */
    public boolean scrolling = false;
    /**
     * Null until the first model is applied; every getter falls back to an empty collection in
     * that case.
     */
    public SectionModel mosaicData;
    /**
     * Always bound to the main looper, so postNotify runs notifyTask on the UI thread.
     */
    public Handler handler;
    /**
     * Emits the number of selected assets after a range update changes any asset mark.
     */
    public PublishSubject<Integer> sizeSubject = PublishSubject.create();
    public PublishSubject<Boolean> editSubject = PublishSubject.create();
    public PublishSubject<SectionModel> dataSubject = PublishSubject.create();
    /**
     * Emits the asset count, not the row count, after each applied model.
     */
    public PublishSubject<Integer> countSubject = PublishSubject.create();

    /**
     * A single shared instance, so postNotify can remove a pending copy before posting again; any
     * exception from the notify is logged and not rethrown.
     */
    public Runnable notifyTask = () -> {
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            Logger2.error(MosaicAdapter.TAG, e.getMessage());
            e.printStackTrace();
        }
    };

    public OnItemLongClickListener longClickListener;

    public CompositeDisposable disposables = new CompositeDisposable();

    public MosaicAdapter(Activity activity, MediaSectionAdapter adapter) {
        this.activity = activity;
        this.delegate = adapter;
        if (delegate == null) {
            throw new NullPointerException("delegate cannot be null!");
        }
        // On the main thread, selection is cleared and a full refresh is posted. LATEST
        // backpressure then keeps only the newest model while an earlier one is still being
        // diffed, so intermediate models can be skipped.
        Flowable<SectionModel> data = dataSubject.observeOn(AndroidSchedulers.mainThread())
            .doOnNext(w -> {
                StackTraceFormatter.trace("buildMosaicDataEvent.doOnNext");
                this.selection.assetItems.clear();
                this.selection.otherItems.clear();
                this.postNotify();
            }).toFlowable(BackpressureStrategy.LATEST).observeOn(EpSchedulers.background());

        // Maps one model to the stream that applies it: a diff path when calcDiff is set,
        // otherwise a plain full refresh.
        Function<SectionModel, Publisher<SectionModel>> diff = sections -> {
            if (sections.calcDiff) {
                Flowable<Pair<DiffUtil.DiffResult, SectionModel>> tmp = Flowable.just(sections)
                        .subscribeOn(EpSchedulers.background())
                        .map(res -> {
                            long st = System.currentTimeMillis();
                            // The old list is whatever mosaicData holds when this runs; concatMap
                            // keeps the previous model's assignment from racing with this read.
                            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback(MosaicAdapter.this.mosaicData, sections), false);
                            Logger2.debug(MosaicAdapter.TAG, "calc diff cost :" + (System.currentTimeMillis() - st));

                            return Pair.create(result, sections);
                        });
                // a diff that takes longer than 500 ms is dropped in favour of a full refresh
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The result is moved to the main thread because mosaicData and dispatchUpdatesTo
                // must only be touched there, as assertMainThread checks.
                Flowable<Pair<DiffUtil.DiffResult, SectionModel>> item = tmp.timeout(500L, unit, EpSchedulers.background())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(p -> {
                            SectionModel data2 = p.second;
                            AppContextHolder.assertMainThread();
                            // The model is swapped before the updates are dispatched, so
                            // getItemCount and getItem already reflect the new list when the
                            // RecyclerView reacts to the change calls.
                            mosaicData = data2;
                        })
                        .doOnNext(p -> {
                            long st = System.currentTimeMillis();
                            p.first.dispatchUpdatesTo(MosaicAdapter.this);
                            Logger2.debug(MosaicAdapter.TAG, "dispatch diff cost :" + (System.currentTimeMillis() - st));
                        });
                Flowable<SectionModel> result = item.map(SecondOfPairMapper.INSTANCE);
                Flowable<SectionModel> nextData = dispatchUpdate(sections);

                // Any failure on the diff path, including the timeout, falls back to
                // dispatchUpdate with the same model.
                return result.onErrorResumeNext(nextData);
            } else {
                return dispatchUpdate(sections);
            }
        };

        // concat-map every data event onto the stream built above, one at a time
        Flowable<SectionModel> refresh = data.concatMap(diff);

        // An error reaching this consumer ends the subscription, so dataSubject events after it
        // are no longer applied.
        final Consumer<Throwable> onErr = err -> {
            err.printStackTrace();
            Analytics.log(TAG, err.getMessage());
            ErrorReporter.report("photo", TAG,
                    "buildDataEventAction: " + ErrorReporter.INSTANCE.formatCause(err, 30, false));
        };
        Disposable disposable = refresh.doOnNext(sectionModel -> {
            // getData holds only assets, so section and spacer rows are not counted here.
            int size = getData().size();
            countSubject.onNext(size);
        }).doOnError(e -> {
            Logger2.error(TAG, "onErr:" + e);
        }).subscribe(NoOpConsumer.INSTANCE, onErr);
        disposables.add(disposable);

        // Stable IDs come from MosaicItem.getItemId, so asset IDs follow the asset id string and
        // section IDs follow the section text.
        setHasStableIds(true);
        // On the main thread the no-argument Handler already uses the main looper; on any other
        // thread the main looper is passed explicitly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        } else {
            handler = new Handler(Looper.getMainLooper());
        }

    }


    public List<MosaicItem> getItems() {
        return mosaicData != null ? mosaicData.getSections() : new ArrayList<>();
    }

    /**
     * Full-refresh path: on the main thread, StatusUpdateConsumer runs first, then
     * notifyDataSetChanged, and the result is mapped through SectionDataMapper.
     */
    public final Flowable<SectionModel> dispatchUpdate(SectionModel model) {
        return Flowable.just(model).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new StatusUpdateConsumer(this))
            .doOnNext(w -> {
                StackTraceFormatter.trace("notifyAll.notifyDataSetChanged");
                notifyDataSetChanged();
            }).map(SectionDataMapper.INSTANCE);
    }

    @Override
    public Rect getThumbnailRect(Object data) {
        AssetEntry media = (AssetEntry) data;
        if (media == null) {
            return getDefaultRect();
        }
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        int pos = indexOfId(media.getId());
        if (pos < 0) {
            return getDefaultRect();
        }
        View view = layoutManager.findViewByPosition(pos);
        if (view == null) {
            return getDefaultRect();
        }
        // getLocationOnScreen gives absolute coordinates; a 200×200 view at (40, 300) yields
        // Rect(40, 300, 240, 500).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewLeft = location[0];
        int viewTop = location[1];
        return new Rect(
                viewLeft,
                viewTop,
                viewLeft + view.getWidth(),
                viewTop + view.getHeight()
        );
    }

    /**
     * Order follows the ConcurrentHashMap's iteration, not adapter order.
     */
    public List<AssetEntry> getSelectedAssets() {
        List<AssetEntry> selectedAssets = new ArrayList<>();
        Collection<MosaicItem> selectedItems = this.selection.assetItems.values();
        for (MosaicItem item : selectedItems) {
            selectedAssets.add(item.getPayload());
        }

        return selectedAssets;
    }

    /**
     * Keys are SectionItems, which compare by their name-plus-description text, so any SectionItem
     * with the same text finds the group.
     */
    public Map<SectionItem, List<AssetItem>> getAssetsBySection() {
        return mosaicData != null ? (mosaicData.groups != null ? mosaicData.groups : new HashMap<>()) : new HashMap<>();
    }

    /**
     * A 1×1 rect at the screen centre; for 1080×2340 this gives Rect(540, 1170, 541, 1171).
     */
    public final Rect getDefaultRect() {
        int w = CommonHelpers.screenWidth();
        int h = CommonHelpers.screenHeight();

        int x = w / 2;
        int y = h / 2;

        return new Rect(x, y, x + 1, y + 1);
    }

    /**
     * The counts map is used here as asset id to adapter position; returns -1 when there is no
     * data or the id is unknown.
     */
    public int indexOfId(String assetId) {
        Map<String, Integer> map = mosaicData != null ? (mosaicData.counts != null ? mosaicData.counts : new HashMap<>()) : new HashMap<>();
        Integer d = map.get(assetId);
        if (d != null) {
            return d;
        } else {
            return -1;
        }
    }

    @Override
    public IDateBubble getBubbleFromSection(int startPosition) {
        startPosition = calSectionFromItem(startPosition);
        DateBubble bubble = null;
        if (startPosition >= 0) {
            MosaicItem item = getItem(startPosition);

            if (item instanceof SectionItem) {
                LoginNavigator section = ((SectionItem) item).section;
                if (section instanceof LoginUtils) {
                    bubble = DateBubble.ofTime(((LoginUtils) section).time);
                }
            }
        }
        if (bubble == null) {
            return new DateBubble("", "", "");
        } else {
            return bubble;
        }
    }

    /**
     * Scans from startPosition down to 0; out-of-range rows come back as PlaceholderItem (type 0),
     * so they never match, and -1 means no header lies above.
     */
    private int calSectionFromItem(int startPosition) {
        for (int i = startPosition; i >= 0; i--) {
            MosaicItem item = getItem(i);
            if (item.getViewType() == 2) {
                return i;
            }
        }
        return -1;
    }

    public List<AssetEntry> getData() {
        return mosaicData != null ? mosaicData.getAssets() : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public long getItemId(int position) {
        // PlaceholderItem rows report ID -3 and SpacerItem rows -1.
        return this.getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItems() == null ?
                0 : this.getItem(position).getViewType();
    }

    /**
     * No-op unless editing. It emits false on editSubject, drops every mark, and posts a full
     * refresh so bound tiles lose their selected state.
     */
    public void stopEdit() {
        if (!this.editing) {
            return;
        }

        Logger2.debug(TAG, "stopEdit");
        this.editing = false;
        this.editSubject.onNext(this.editing);
        selection.assetItems.clear();
        selection.otherItems.clear();
        this.postNotify();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(holder);
        MosaicItem item = getItem(position);
        switch (item.getViewType()) {
            case 1:
                if (holder instanceof AssetViewHolder) {
                    // The switch state combines edit mode with whether this position is currently
                    // marked.
                    SwitchState state = new SwitchState(editing, selection.isMarked(position));
                    delegate.bindMedia(this, state, item, clickListener, holder, position);
                    holder.itemView.setOnLongClickListener(v -> {
                        OnItemLongClickListener listener = this.longClickListener;
                        // The holder's position at click time is used rather than the bound
                        // position, since rows may have moved since binding; NO_POSITION is
                        // skipped, and the click is consumed either way.
                        int current = holder.getAdapterPosition();
                        if (listener != null && current != RecyclerView.NO_POSITION) {
                            listener.onItemLongClick(current);
                        }
                        return true;
                    });
                } else {
                    Analytics.log(TAG, "holder is not a AssetViewHolder " + item.toString() + ", " + holder.toString());

                }
                break;
            case 2:
                if (holder instanceof SectionViewHolder) {
                    delegate.bindSection(this, holder, item, position);
                } else {
                    Analytics.log(TAG, "holder is not a SectionViewHolder " + item.toString() + ", " + holder.toString());
                }
                break;
            case 3:
                delegate.bindHeader(this, item, holder, position);
                break;
            case 4:
                delegate.bindFooter(this, item, holder, position);
                break;
            default:
                // PlaceholderItem (type 0) and any other unknown type end here.
                DebugAssert.fail("unknown type" + item.getViewType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return delegate.createMedia(parent, this.viewPool);
            case 2:
                return delegate.createSection(parent);
            case 3:
                return delegate.createHeader(parent);
            case 4:
                return delegate.createFooter(parent);
            default:
                return delegate.createSection(parent);
        }
    }

    @Override
    public void onFastScrollStateChange(int action) {
        Logger2.debug(TAG, "onFastScrollStateChange: " + action);
        this.delegate.scrollIdle = action == 0;
        if (action == 1) {
            this.scrolling = true;
        } else {
            this.scrolling = false;
        }
        if (!activity.isDestroyed() && action == 1) {
            Glide.with(activity).pauseRequests();
        } else if (!activity.isDestroyed() && action == 0) {
            Glide.with(activity).resumeRequests();
        }
    }

    public boolean isSelected(int position) {
        return this.selection.isMarked(position);
    }

    /**
     * A header toggles its whole section and an asset its single row; other types and out-of-range
     * positions are ignored.
     */
    public final void toggleItem(int position, boolean select, boolean immediate) {
        if (position < getItemCount()) {
            MosaicItem item = this.getItem(position);
            if (item.getViewType() == 2) {
                selectSection(select, position);
            } else if (item.getViewType() == 1) {
                updateSelectionRange(position, position + 1, select, immediate);
            }
        }
    }

    /**
     * Sorts the caller's list in place, then sends each run of consecutive positions as one range.
     * For [3, 4, 5, 9] it calls updateSelectionRange(3, 6) and then (9, 10). Duplicates collapse
     * into one run, and an empty list does nothing.
     */
    public final void selectPositions(List<Integer> positions, boolean select, boolean immediate) {
        Collections.sort(positions);
        int start = -1, end = -1, last = -1;

        int i = 0;
        while (i < positions.size()) {
            int curr = positions.get(i);
            if (start < 0) {
                last = start = curr;
                end = start;
            }
            if (start + 1 == curr) {
                end = curr;
            } else {
                if (start != curr) {
                    this.updateSelectionRange(last, end + 1, select, immediate);
                    last = start = curr;
                    end = start;
                }
            }

            if (i >= positions.size() - 1) { //update only when loop to last item
                this.updateSelectionRange(last, end + 1, select, immediate);
                break;
            }

            i++;
            start = curr;
        }
    }

    public boolean isSelectedAsset(int position, AssetItem item) {
        return this.selection.isMarked(position);
    }

    /**
     * True only when the mark really changed. put must return something other than this same
     * instance (compared by reference), or remove must return an existing entry.
     */
    public boolean updateSelection(int position, MosaicItem item, boolean select) {
        return select && this.selection.putItem(position, item) != item || !select && this.selection.removeItem(position) != null;
    }

    /**
     * Extends the range past the header over the following asset rows, up to the next non-asset
     * row. For a header at 10 with assets at 11–14 and another header at 15, it updates [10, 15)
     * and returns true. A header with no assets returns false.
     */
    public boolean selectSection(boolean select, int position) {
        if (position < getItems().size()) {
            MosaicItem section = this.getItem(position);

            if (section.getViewType() != 2) {
                return false;
            } else {
                int off = 1;
                for (; position + off < getItems().size(); off++) {
                    MosaicItem next = getItem(position + off);
                    if (next.getViewType() != 1) {
                        break;
                    }
                }

                this.updateSelectionRange(position, position + off, select, true);
                return off > 1;
            }
        }
        return false;
    }

    /**
     * Never returns null: a bad position, or a list that shrank between the count and the get,
     * yields a PlaceholderItem and a log entry.
     */
    public MosaicItem getItem(int position) {
        int key = this.getItemCount();
        if (position >= 0 && position < key) {
            try {
                return getItems().get(position);
            } catch (IndexOutOfBoundsException e) {
                Analytics.log(TAG, e.getMessage());
                return new PlaceholderItem();
            }
        } else {
            Analytics.log(TAG, "pos " + position + " is out of bounds " + key);
            return new PlaceholderItem();
        }
    }

    public void updateSelectionRange(int start, int end, boolean select, boolean immediate) {

        // Works only in edit mode with data present and a non-negative, ordered range; start ==
        // end is treated as a single row.
        if (editing && start >= 0 && start <= end && getItems() != null && !getItems().isEmpty()) {
            if (start == end) {
                end = start + 1;
            }

            List<Integer> needRefreshSection = new ArrayList<>();
            // Clamped to the row count; start 98, end 105 with 100 rows gives end 100.
            end = Math.min(end, this.getItemCount());
            boolean hasAssetChanged = false;

            for (int i = start; i < end; i++) {
                MosaicItem item = this.getItem(i);
                switch (item.getViewType()) {
                    case 1:
                        hasAssetChanged |= this.updateSelection(i, item, select);
                        break;
                    case 2:
                        needRefreshSection.add(i);
                        break;
                    default:
                        Analytics.log(TAG, "unknown type" + item.getViewType());
                }
            }

            if (hasAssetChanged) { //we only change section if has asset change
                // Searches upward from start for the header that owns the first row in the range.
                int findSectionFrom = start;
                int sectionPos = -1;
                for (; findSectionFrom >= 0; findSectionFrom--) {
                    MosaicItem current = getItem(findSectionFrom);
                    if (current.getViewType() == 2) {
                        sectionPos = findSectionFrom;
                        break;
                    }
                }

                // If no header is found, -1 is still queued; getItem(-1) returns a placeholder,
                // which the type check below skips.
                if (sectionPos < 0) {
                    DebugAssert.fail("cannot find item section, postion " + start);
                }

                needRefreshSection.add(sectionPos);
                for (int i : needRefreshSection) {
                    MosaicItem item = getItem(i);
                    if (item.getViewType() == 2) {

                        // The group is looked up by SectionItem equality, so the header is marked
                        // only when every asset found by id in its group is marked.
                        List<AssetItem> assets = this.getAssetsBySection().get(item);
                        if (assets != null) {
                            boolean all = true;
                            for (AssetItem a : assets) {
                                int p = this.indexOfId(a.asset.getId());
                                if (p > 0 && !this.isSelectedAsset(p, a)) {
                                    selection.removeItem(i);
                                    all = false;
                                    break;
                                }
                            }

                            // An empty group never marks its header.
                            if (all && !CommonHelpers.isNullOrEmpty(assets)) {
                                this.selection.putItem(i, item);
                            } else {
                                this.selection.removeItem(i);
                            }

                            if (immediate) {
                                this.notifyItemChanged(i);
                            }
                        }
                    }
                }

                // This covers every row in the range; headers outside the range were already
                // refreshed by notifyItemChanged above.
                if (immediate) {
                    this.notifyItemRangeChanged(start, end - start);
                }

                // Only asset marks are counted; header marks live in otherItems.
                int size = this.selection.assetItems.values().size();
                this.sizeSubject.onNext(size);
            }
        }
    }

    /**
     * Ignored when already editing or when there are no assets. editing is set before toggleItem
     * because updateSelectionRange requires it. The toggle skips immediate notifies since
     * postNotify redraws everything.
     */
    public void startEdit(int position) {
        if (editing) {
            Logger2.debug(TAG, "skip startEdit");
            return;
        }

        if (getData().isEmpty()) {
            Logger2.debug(TAG, "no data, skip edit");
            return;
        }

        Logger2.debug(TAG, "startEdit");
        this.editing = true;
        this.editSubject.onNext(this.editing);
        if (position >= 0) {
            toggleItem(position, true, false);
        }
        this.postNotify();
    }

    /**
     * Removing the pending task first means several calls before the main looper runs collapse
     * into one notifyDataSetChanged.
     */
    public void postNotify() {
        this.handler.removeCallbacks(this.notifyTask);
        this.handler.post(this.notifyTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // In edit mode the click only toggles selection and never reaches the outer listener. If
        // the row at the given position is no longer this item, the index is looked up again; -1
        // then resolves to a placeholder and nothing toggles.
        clickListener = (item, position) -> {
            boolean handled;
            if (editing) {
                int index;
                if (!getItem(position).equals(item)) {
                    index = getItems().indexOf(item);
                } else {
                    index = position;
                }
                boolean selected = selection.isMarked(index);
                handled = true;
                toggleItem(index, !selected, true);
            } else {
                handled = false;
            }
            if (!handled && listener != null) {
                listener.onItemClick(item, position);
            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The delegate receives the current fast-scroll flag for the holder being detached.
        this.delegate.setSelectedState(holder, this.scrolling);
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (this.delegate == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        // Lifecycle holders get onAttach before the framework callback and the external attach
        // listener.
        if (holder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) holder).onAttach();
        }
        super.onViewAttachedToWindow(holder);
        OnViewAttachedListener listener = this.attachListener;
        if (listener != null) {
            listener.onViewAttached(holder);
        }
    }

    /**
     * Optional; read once on each attach.
     */
    public OnViewAttachedListener attachListener;

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (this.delegate == null) {
            throw null;
        }
        // Lifecycle holders are reset here so a recycled holder carries no state into its next
        // bind.
        if (holder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) holder).reset();
        }
    }

    public interface OnViewAttachedListener {
        void onViewAttached(RecyclerView.ViewHolder holder);
    }



    /**
     * Two maps keyed by adapter position: AssetItems go in assetItems and every other item in
     * otherItems. Both are ConcurrentHashMaps.
     */
    public static final class SelectionState {
        public final Map<Integer, MosaicItem> otherItems;
        public final Map<Integer, MosaicItem> assetItems;

        SelectionState() {
            this.otherItems = new ConcurrentHashMap<>();
            this.assetItems = new ConcurrentHashMap<>();
        }

        public boolean isMarked(int position) {
            boolean assetMark = this.assetItems.containsKey(position);
            if (!assetMark) {
                return this.otherItems.containsKey(position);
            } else {
                return assetMark;
            }
        }

        /**
         * otherItems is checked first; returns the removed item, or null when the position was not
         * marked.
         */
        public MosaicItem removeItem(int position) {
            if (this.otherItems.containsKey(position)) {
                return this.otherItems.remove(position);
            } else {
                return this.assetItems.remove(position);
            }
        }

        /**
         * The map is chosen by item class; returns the previous value at that position in that
         * map, or null.
         */
        public MosaicItem putItem(int position, MosaicItem item) {
            MosaicItem other;
            if (item instanceof AssetItem) {
                other = this.assetItems.put(position, item);
            } else {
                other = this.otherItems.put(position, item);
            }

            return other;
        }
    }

    /**
     * Rows use view type 1 for assets, 2 for section headers, 3 for spacers (bound as headers), 4
     * for footers and 0 for placeholders.
     */
    public abstract static class MosaicItem {
        public abstract int getViewType();

        public boolean isSameContent(MosaicItem item) {
            return this.equals(item);
        }

        public abstract <T> T getPayload();

        /**
         * The default ID is the hash widened to long, so items that are equal by hash share an ID.
         */
        public long getItemId() {
            return (long) this.hashCode();
        }

        public abstract int getSpanSize();
    }


    /**
     * Identity is the section's name followed by its description, so two sections with the same
     * text are equal and share an ID.
     */
    public static class SectionItem extends MosaicItem {
        public final LoginNavigator section;

        public SectionItem(LoginNavigator section) {
            this.section = section;
        }

        @Override
        public String getPayload() {
            // A null section gives an empty string, and a null description is left out.
            return (this.section != null ? this.section.getName().toString() : "") + (this.section != null && this.section.getDescription() != null ? this.section.getDescription().toString() : "");
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public int getSpanSize() {
            return 15;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SectionItem) {
                return ((SectionItem) obj).getPayload().equals(this.getPayload());
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.getPayload().hashCode();
        }
    }

    public static class AssetItem extends MosaicItem {
        public final AssetEntry asset;
        /**
         * Stored as a byte, so the span passed in must fit in -128..127; 200 would become -56.
         */
        public final byte span;

        public AssetItem(AssetEntry asset, int span) {
            this.asset = asset;
            this.span = (byte) span;
        }

        @Override
        public boolean isSameContent(MosaicItem item) {
            // Equal assets whose cloud flag differs count as changed content; the cast is reached
            // only after equals has confirmed the other item is an AssetItem.
            return this.equals(item) && this.asset.hasCloud() == ((AssetEntry) item.getPayload()).hasCloud();
        }

        @Override
        public Object getPayload() {
            return this.asset;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public int getSpanSize() {
            return this.span;
        }

        @Override
        public long getItemId() {
            String tmp = asset.getId();
            int len = tmp.length();
            long value = 0L;
            if (len > 0) {
                for (int i = 0; i < len; i++)
                    value = value * 63 + tmp.charAt(i);
            }

            return value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof AssetItem) {
                return ((AssetItem) obj).asset.equals(this.asset);
            }

            return false;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("AssetItem{");
            sb.append("asset=").append(asset.getId());
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Every instance reports hash and ID -1.
     */
    public static class SpacerItem extends MosaicItem {
        public SpacerItem() {
        }

        @Override
        public <T> T getPayload() {
            return null;
        }

        @Override
        public int getViewType() {
            return 3;
        }

        @Override
        public int getSpanSize() {
            return 15;
        }

        @Override
        public int hashCode() {
            return -1;
        }
    }

    /**
     * Returned by getItem for invalid positions: type 0 matches no bind case, span is 0 and ID is
     * -3.
     */
    public static class PlaceholderItem extends MosaicItem {
        public PlaceholderItem() {
        }

        @Override
        public <T> T getPayload() {
            return null;
        }

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public int getSpanSize() {
            return 0;
        }

        @Override
        public int hashCode() {
            return -3;
        }
    }



    /**
     * Receives the item and the position it was bound at, which the edit-mode wrapper may look up
     * again.
     */
    public interface OnItemClickListener {
        void onItemClick(MosaicItem item, int position);
    }

    /**
     * Receives the holder's current adapter position, never NO_POSITION.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
