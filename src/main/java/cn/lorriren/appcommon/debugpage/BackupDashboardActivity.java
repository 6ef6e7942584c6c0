/*
 * Debug dashboard that mirrors the backup scheduler's live state: four vertical lists (task
 * statuses, recent backup items, running uploads, error items), an item-count label and an overall
 * state label. onCreate attaches an adapter to each list, then subscribes each list field to a
 * scheduler stream. Each callback replaces the whole field and calls notifyDataSetChanged, and the
 * adapters read those same fields when binding. Requests flow back the other way: the add button
 * submits one forced request built from local assets, and each row button resubmits its single
 * item by id through handleBackupRequest. A switch both mirrors and sets the auto-backup flag.
 */
package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.appcommon.R;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backup.scheduler.BackupScheduler;
import app.backup.task.BackupAsset;
import app.backup.task.BackupItem;
import app.backup.task.BackupRequestBuilder;
import app.backup.task.BackupTaskStatus;
import app.backup.task.UploadTask;
import app.di.SpaceComponents;
import app.space.route.RouteFactory;
import app.space.router.SpaceContextHolder;
import app.util.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import lib.router.RouteBuilder;

import io.reactivex.disposables.Disposable;

public class BackupDashboardActivity  extends AbsToolbarActivity  {
    /**
     * Set in onCreate from the space component; the add button and every row button send their
     * requests through it.
     */
    private BackupScheduler backupScheduler;
    private RecyclerView tasksView;
    private TaskAdapter taskAdapter;
    /**
     * The list fields are replaced wholesale by the subscriptions in onCreate, never mutated in
     * place. Each adapter reads its field on every bind, so swapping the reference and then
     * notifying is what refreshes the views. Starting with empty lists means every adapter reports
     * zero rows before the first emission.
     */
    private List<BackupTaskStatus> tasks = new ArrayList<>();
    private List<BackupItem> recentItems = new ArrayList<>();
    private List<UploadTask> runningItems = new ArrayList<>();
    /**
     * Two adapters read errorItems: ErrorItemsAdapter lists it, and TaskAdapter prints its size in
     * every task row. Only errorItemsAdapter is notified when it changes, so task rows pick up a
     * new count on their next bind.
     */
    private List<BackupItem> errorItems = new ArrayList<>();
    private RecyclerView recentItemsView;
    private RecentItemsAdapter recentItemsAdapter;
    private TextView itemsInfo;
    private TextView status;
    private RecyclerView runningItemsView;
    private RunningItemsAdapter runningItemsAdapter;
    private RecyclerView errorItemsView;
    private ErrorItemsAdapter errorItemsAdapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_dashboard);

        tasksView = findViewById(R.id.tasks);
        tasksView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskAdapter = new TaskAdapter(this);
        tasksView.setAdapter(taskAdapter);
        recentItemsView = findViewById(R.id.items);
        recentItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentItemsAdapter = new RecentItemsAdapter(this);
        recentItemsView.setAdapter(recentItemsAdapter);
        itemsInfo = findViewById(R.id.itemsInfo);
        status = findViewById(R.id.status);
        //uploadTasks
        runningItemsView = findViewById(R.id.runningItems);
        runningItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        runningItemsAdapter = new RunningItemsAdapter(this);
        runningItemsView.setAdapter(runningItemsAdapter);
        errorItemsView = findViewById(R.id.errorItems);
        errorItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        errorItemsAdapter = new ErrorItemsAdapter(this);
        errorItemsView.setAdapter(errorItemsAdapter);

        // Must be fetched before the subscriptions below, which all reach into its backupMgr and
        // backupItemMgr members.
        backupScheduler = SpaceComponents.getSpaceComponent(getSpaceContext()).getBackupScheduler();
        // Every UI subscription is observed on the main thread before touching
        // views and calling notifyDataSetChanged; the subscriptions are not kept or disposed here,
        // so they live as long as the upstream sources do.
        backupScheduler.backupMgr.taskMgr.getTaskStatusSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(tasks -> {
            this.tasks = tasks;
            taskAdapter.notifyDataSetChanged();
        });
        // The repository stream is turned into an Observable before observeOn. The label shows the
        // full size, e.g. 25 items gives BackupItems count:25, even though the recent list shows
        // at most 10 rows.
        backupScheduler.backupItemMgr.backupTaskRepository.observeItems().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            itemsInfo.setText(new StringBuilder("BackupItems count:").append(items.size()).toString());
            recentItems = items;
            recentItemsAdapter.notifyDataSetChanged();
        });
        // observeSummary feeds the error list; the error rows display each element's assetId and
        // humanMsg.
        backupScheduler.backupItemMgr.observeSummary().observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            errorItems = items;
            errorItemsAdapter.notifyDataSetChanged();
        });
        backupScheduler.backupItemMgr.runningItemsOb.observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            runningItems = items;
            runningItemsAdapter.notifyDataSetChanged();
        });

        // Builds a forced backup request from local-only assets. If collecting them throws, the
        // stack trace is printed and no request is sent.
        findViewById(R.id.addTask).setOnClickListener(v -> {
            List<BackupAsset> items;
            try {
                items = getMediaToBeBackup();
                Logger2.debug("BackupDashboardActivity", "getMediaToBeBackup：" + items.size());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            BackupRequestBuilder request = BackupRequestBuilder.create();
            request.setAssets(items);
            // Only this request sets force; the per-item resubmits from the row buttons build
            // theirs without it.
            request.force = true;
            backupScheduler.handleBackupRequest(request);
        });
        //状态显示
        backupScheduler.observeBackupState().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            status.setText(state.toString());
        });
        Switch autoSwitch = findViewById(R.id.autoSwitch);
        // The switch listener is attached after this subscription, so a value delivered while
        // subscribing only moves the switch. Later values call setChecked, which invokes the
        // listener, and so setAutoBackupEnable, only when the checked state actually changes.
        backupScheduler.observeAutoBackupEnable().subscribe(enable -> {
            autoSwitch.setChecked(enable);
        });
        autoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> backupScheduler.setAutoBackupEnable(isChecked));
    }

    /**
     * Queries the current space's local-only assets and turns each kept entry into a BackupAsset
     * of its local id and resource path. The bound i < 1 && i < list.size() keeps at most the
     * first entry: an empty query yields an empty list, and a query of 40 entries still yields one
     * asset.
     */
    private List<BackupAsset> getMediaToBeBackup() {
        final List<AssetEntry> list = SpaceComponents.getSpaceComponent(getSpaceContext()).getAssetQueryMgr().queryAll(AssetQuery.create(this.getSpaceContext()).filterLocalOnly());
        List<BackupAsset> items = new ArrayList<>();
        for (int i = 0; i < 1 && i < list.size(); i++) {
            final AssetEntry entry = list.get(i);
            items.add(new BackupAsset(entry.asset.getLocalId(), entry.getResourcePath()));
        }
        return items;
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

        private final LayoutInflater inflater;

        public TaskAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public TaskAdapter.TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskHolder(inflater.inflate(R.layout.item_text, parent, false));
        }

        @Override public void onBindViewHolder(TaskHolder holder, int position) {
            final BackupTaskStatus status = tasks.get(position);
            holder.title.setText(status.id + "|type:" + status.type);
            // The info line reads state:S|reason:R|A/P|err:E, where A is the task's asset count, P
            // its pending item count and E the size of the shared errorItems list. For example, 5
            // assets, 2 pending and 3 errors end in |5/2|err:3.
            holder.info.setText(new StringBuilder("state:")
                    .append(status.state).append("|reason:").append(status.reason)
                    .append("|").append(status.assets.size()).append("/")
                    .append(status.pendingItems.size()).append("|err:").append(errorItems.size())
                    .toString());
            holder.button.setTag(status.id);
        }

        @Override
        public int getItemCount() {
            // Guards against null, since the field holds whatever the task status stream last
            // emitted.
            return tasks == null ? 0 : tasks.size();
        }

        class TaskHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView info;
            private Button button;

            TaskHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                info = itemView.findViewById(R.id.info);
                button = itemView.findViewById(R.id.btn);
                button.setOnClickListener(v -> {
                });
            }
        }
    }

    class RecentItemsAdapter extends RecyclerView.Adapter<RecentItemsAdapter.RecentItemHolder> {

        private final LayoutInflater inflater;

        public RecentItemsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecentItemsAdapter.RecentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentItemHolder(inflater.inflate(R.layout.item_text, parent, false));
        }

        @Override public void onBindViewHolder(RecentItemHolder holder, final int position) {
            holder.title.setText("" + recentItems.get(position).assetId);
            holder.info.setText("" + recentItems.get(position));
            holder.button.setTag(recentItems.get(position).assetId);
            holder.title.setOnClickListener(v -> {
                // The click reads the current recentItems list rather than the one bound. It
                // returns if the list has since shrunk, e.g. a row bound at position 7 after the
                // list dropped to 5 items. Otherwise it opens the //demoPhoto/view route with the
                // asset id now at that position.
                if (recentItems.size() <= position) return;
                final String assetId = recentItems.get(position).assetId;
                RouteBuilder route = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) BackupDashboardActivity.this, "//demoPhoto/view", null);
                route.getIntent().putExtra("assetId", assetId);
                route.open();
            });

            // Any Disposable left on the info view's tag is disposed when the holder is rebound;
            // the cast requires that tag to be a Disposable or null.
            final Disposable tag = (Disposable) holder.info.getTag();
            if (tag != null) {
                tag.dispose();
            }
        }

        @Override
        public int getItemCount() {
            if (recentItems == null) return 0;
            int count = recentItems.size();
            // Caps the list at its first 10 items: 25 items give 10 rows, 4 give 4.
            return count > 10 ? 10 : count;
        }

        class RecentItemHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView info;
            private Button button;

            RecentItemHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                info = itemView.findViewById(R.id.info);
                button = itemView.findViewById(R.id.btn);
                // Reads the asset id that onBindViewHolder stored on the button tag and resubmits
                // just that item. The String cast holds because the tag is always set from
                // assetId.
                button.setOnClickListener(v -> {
                    BackupRequestBuilder request = BackupRequestBuilder.create();
                    request.setItemIds(Collections.singletonList((String) v.getTag()));
                    backupScheduler.handleBackupRequest(request);

                });
            }
        }
    }

    class RunningItemsAdapter extends RecyclerView.Adapter<RunningItemsAdapter.RunningItemHolder> {

        private final LayoutInflater inflater;

        public RunningItemsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RunningItemsAdapter.RunningItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RunningItemHolder(inflater.inflate(R.layout.item_text, parent, false));
        }

        @Override public void onBindViewHolder(RunningItemHolder holder, int position) {
            // Each row is keyed by the asset id of the upload task's asset, which is also the id
            // its button resubmits.
            final UploadTask uploadTask = runningItems.get(position);
            final String title = uploadTask.getAsset().getAssetId();
            holder.title.setText("" + title);
            holder.info.setText(runningItems.get(position).toString());
            holder.button.setTag(title);

            final Disposable tag = (Disposable) holder.info.getTag();
            if (tag != null) {
                tag.dispose();
            }

        }

        @Override
        public int getItemCount() {
            return runningItems == null ? 0 : runningItems.size();
        }

        class RunningItemHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView info;
            private Button button;

            RunningItemHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                info = itemView.findViewById(R.id.info);
                button = itemView.findViewById(R.id.btn);
                // Resubmits the running item's asset id as a single-item request, as the
                // recent-items button does.
                button.setOnClickListener(v -> {
                    BackupRequestBuilder request = BackupRequestBuilder.create();
                    request.setItemIds(Collections.singletonList((String) v.getTag()));
                    backupScheduler.handleBackupRequest(request);

                });
            }
        }
    }


    class ErrorItemsAdapter extends RecyclerView.Adapter<ErrorItemsAdapter.ErrorItemHolder> {

        private final LayoutInflater inflater;

        public ErrorItemsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ErrorItemsAdapter.ErrorItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ErrorItemHolder(inflater.inflate(R.layout.item_text, parent, false));
        }

        @Override public void onBindViewHolder(ErrorItemHolder holder, final int position) {
            // Title and button tag both come from assetId, so the retry button below resubmits
            // exactly the row shown.
            final String title = errorItems.get(position).assetId;
            holder.title.setText("" + title);
            holder.info.setText("" + errorItems.get(position).humanMsg());
            holder.button.setTag(title);
        }

        @Override
        public int getItemCount() {
            return errorItems == null ? 0 : errorItems.size();
        }

        class ErrorItemHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView info;
            private Button button;

            ErrorItemHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                info = itemView.findViewById(R.id.info);
                button = itemView.findViewById(R.id.btn);
                // Retries an errored item by sending its asset id alone to the scheduler.
                button.setOnClickListener(v -> {
                    BackupRequestBuilder request = BackupRequestBuilder.create();
                    request.setItemIds(Collections.singletonList((String) v.getTag()));
                    backupScheduler.handleBackupRequest(request);
                });
            }
        }
    }

}
