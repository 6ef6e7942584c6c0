/*
 * Adapter delegate for backup views. Each bound asset cell shows a not-backed-up label when its
 * entry has no cloud copy, and it subscribes to backup task states for that asset, updating the
 * cell's status icon on the main thread. Section headers get a backup button that is shown when
 * editing is off, unless every asset in the section has a cloud copy. Pressing it enters edit mode
 * and selects the section's assets that have no cloud copy. Each cell subscription is stored on
 * its holder and also added to a shared CompositeDisposable, which reset disposes.
 */
package app.gallery.ui.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.backup.scheduler.BackupScheduler;
import app.backup.task.AssetChange;
import app.backup.task.BackupItemManager;
import app.backup.task.TaskListValidator;
import app.di.SpaceComponents;
import app.space.tracking.EventLimiter;
import app.space.tracking.ShareEventSender;
import app.gallery.ui.ViewHolderLifecycle;
import app.space.SpaceContext;
import app.util.Logger2;
import app.analytics.Analytics;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BackupDelegate extends MediaSectionAdapter2 {
    /**
     * All cell status subscriptions go here as well. Once reset has disposed it, RxJava disposes
     * anything added later right away, so later bindings get no status updates.
     */
    public final CompositeDisposable disposables;
    /**
     * Records the section backup button clicks.
     */
    public final EventLimiter tracker;
    /**
     * Supplies backupItemMgr, the source of the per-asset backup states.
     */
    public BackupScheduler settings;

    public BackupDelegate(SpaceContext spaceContext, SourceType sourceType) {
        super(spaceContext, sourceType);
        this.settings = SpaceComponents.getDefaultSpaceComponent().getBackupScheduler();
        this.disposables = new CompositeDisposable();
        this.tracker = new EventLimiter(sourceType, new ShareEventSender());
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public void bindImageItem(MosaicAdapter mosaicAdapter, SwitchState switchState, MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter.OnItemClickListener onItemClickListener, AssetViewHolder assetViewHolder, int i2) {
        // The base binding runs first, so the MediaView already holds the new entry before the
        // backup label is read from it.
        super.bindImageItem(mosaicAdapter, switchState, mosaicItem, onItemClickListener, assetViewHolder, i2);
        if (mosaicItem instanceof MosaicAdapter.AssetItem) {
            IncompleteMediaView incompleteView = assetViewHolder.mediaView.incompleteView;
            AssetEntry shownEntry = incompleteView.assetEntry;
            // With no entry on the incomplete view the label is left as it was.
            if (shownEntry != null) {
                if (shownEntry.hasCloud()) {
                    // 8 and 0 are View.GONE and View.VISIBLE: a cloud copy hides the label and
                    // clears it, otherwise the no-backup text is shown.
                    incompleteView.tvBackupState.setVisibility(8);
                    incompleteView.tvBackupState.setText("");
                } else {
                    incompleteView.tvBackupState.setVisibility(0);
                    incompleteView.tvBackupState.setText(IncompleteMediaView.noBackupYetText);
                }
            }
            String localId = ((MosaicAdapter.AssetItem) mosaicItem).asset.asset.getLocalId();
            // Drops the previous asset's subscription before subscribing anew, so a recycled cell
            // never receives the old asset's states.
            assetViewHolder.cancelLoad();
            BackupItemManager itemManager = this.settings.backupItemMgr;
            // Each emission of getAllItemStates is flattened into single changes, and only the
            // changes for this cell's local id are kept.
            Observable<AssetChange> statusChanges = itemManager.getAllItemStates().flatMapIterable(TaskListValidator.instance)
                    .filter(change -> BackupItemManager.matchesAsset(localId, change));
            // Supplies one current status for the id at subscribe time, so the cell can show a
            // state before any change arrives.
            Observable<AssetChange> initialStatus = Observable.just(localId).map(id -> BackupItemManager.initialStatus(itemManager, id));
            // Both sources are subscribed on the io scheduler; the merged stream carries live
            // changes and the initial status in whatever order they arrive.
            Observable<AssetChange> statusStream = Observable.merge(statusChanges, initialStatus).subscribeOn(EpSchedulers.io());
            // only in-progress states (1..4) are shown, each state once
            Disposable disposable = statusStream.filter(change -> {
                int state = change.getState();
                // Both bounds are exclusive. distinctUntilChanged compares only neighbouring
                // items, so states 0, 1, 1, 2, 5 emit 1 and 2, while 1, 2, 1 emits three items.
                // Each item is built with progress 0 and applied to the icon on the main thread;
                // errors are only logged.
                return state > 0 && state < 5;
            }).distinctUntilChanged((change, previous) -> change.getState() == previous.getState())
                    .map(change -> new BackupStatusItem(change.getAssetId(), change.getState(), 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new BackupIconConsumer(assetViewHolder))
                    .subscribe(NoopStatusConsumer.instance, error -> Logger2.error("BackupDelegate", error.getMessage()));
            // Clears anything still held on the holder before storing this subscription, so the
            // holder keeps only the one for its current asset.
            assetViewHolder.cancelLoad();
            assetViewHolder.loadDisposable = disposable;
            // Adding it here lets reset dispose it even if the holder is never cancelled.
            this.disposables.add(disposable);
            return;
        }
        // Items other than asset items get only the base binding.
        Analytics.log("BackupDelegate", "item is not a asset item");
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public SectionViewHolder createSection(ViewGroup viewGroup) {
        // The backup button layout is inflated into the section row only when the row is a
        // ViewGroup; bindSectionItem looks up R.id.btn_backup in this row.
        SectionViewHolder createSection = new SectionViewHolder(viewGroup, R.layout.item_media_section);
        View view = createSection.itemView;
        if (view instanceof ViewGroup) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.layout_btn_section_backup, (ViewGroup) createSection.itemView, true);
        }
        return createSection;
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public void bindSectionItem(MosaicAdapter mosaicAdapter, SectionViewHolder sectionViewHolder, MosaicAdapter.MosaicItem mosaicItem, int i2) {
        // While editing, the button is hidden regardless of backup state.
        super.bindSectionItem(mosaicAdapter, sectionViewHolder, mosaicItem, i2);
        View findViewById = sectionViewHolder.itemView.findViewById(R.id.btn_backup);
        if (!mosaicAdapter.editing) {
            boolean allBackedUp = false;
            if (mosaicItem instanceof MosaicAdapter.SectionItem) {
                allBackedUp = true;
                // The section must have a list in getAssetsBySection, as it is iterated without a
                // null check. Example: three assets where the second lacks a cloud copy; the loop
                // stops at the second and the button is shown.
                Iterator it = ((List) mosaicAdapter.getAssetsBySection().get(mosaicItem)).iterator();
                while (it.hasNext()) {
                    if (!((MosaicAdapter.AssetItem) it.next()).asset.hasCloud()) {
                        allBackedUp = false;
                        break;
                    }
                }
            } else {
                // A non-section item leaves allBackedUp false, so the button is still shown.
                Analytics.log("BackupDelegate", "item is not a section item");
            }
            if (!allBackedUp) {
                findViewById.setVisibility(0);
                // The click handler captures this bind's position i2, not the position at click
                // time.
                findViewById.setOnClickListener(view -> onBackupSectionClicked(mosaicAdapter, i2, view));
                return;
            }
        }
        // 4 is View.INVISIBLE, so the button keeps its space in the row while hidden.
        findViewById.setVisibility(4);
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public void setSelectedState(RecyclerView.ViewHolder viewHolder, boolean z) {
        if (viewHolder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) viewHolder).onDetach(z);
        }
        if (viewHolder instanceof AssetViewHolder) {
            ((AssetViewHolder) viewHolder).cancelLoad();
        }
    }

    public void onBackupSectionClicked(MosaicAdapter mosaicAdapter, int i2, View view) {
        this.tracker.log("click", Integer.MAX_VALUE, new Object[0]);
        // Edit mode starts before any selection, even when the position later proves invalid.
        mosaicAdapter.startEdit(-1);
        ArrayList<String> arrayList = new ArrayList<>();
        // A stale position outside the adapter range only logs the click and starts edit mode.
        if (i2 >= 0 && i2 < mosaicAdapter.getItemCount()) {
            MosaicAdapter.MosaicItem item = mosaicAdapter.getItem(i2);
            if (item instanceof MosaicAdapter.SectionItem) {
                List<MosaicAdapter.AssetItem> list = (List) mosaicAdapter.getAssetsBySection().get(item);
                if (list != null) {
                    for (MosaicAdapter.AssetItem assetItem : list) {
                        AssetEntry assetEntry = assetItem.asset;
                        // Only assets without a cloud copy are collected, matching the visibility
                        // rule in bindSectionItem.
                        if (!assetEntry.hasCloud()) {
                            arrayList.add(assetEntry.getId());
                        }
                    }
                    ArrayList<Integer> arrayList3 = new ArrayList<>(arrayList.size());
                    for (String str : arrayList) {
                        // Ids are mapped back to adapter positions; a negative index means the id
                        // is not found and it is skipped. Example: ids a, b, c where only b lacks
                        // a cloud copy and indexOfId(b) is 5 gives positions [5].
                        int indexOfId = mosaicAdapter.indexOfId(str);
                        if (indexOfId >= 0) {
                            arrayList3.add(Integer.valueOf(indexOfId));
                        }
                    }
                    mosaicAdapter.selectPositions(arrayList3, true, false);
                    // The selection is posted for notification rather than notified directly.
                    mosaicAdapter.postNotify();
                }
                return;
            }
            // A valid position holding a non-section item selects nothing and is only logged.
            Analytics.log("BackupDelegate", "item is not a section item");
        }
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public void reset() {
        this.disposables.dispose();
    }
}
