/*
 * Shows the tags from the space's tag source in a two-column grid and, for each tag, counts its
 * assets and the ones that pass a photo filter. refreshTags loads the list into setTags. setTags
 * swaps the adapter's data, clears the per-tag stats and starts a background pipeline that queries
 * each tag's assets. Each result is stored in tagStats on the main thread and refreshes that tag's
 * cell. The toolbar title shows the summed accepted count once results pause. The menu adds or
 * deletes albums, narrows the shown tags by type, or reloads them, and adding and deleting both
 * end in refreshTags.
 */
package cn.lorriren.presentation.ui.albums;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AlbumEditReq;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;
import cn.lorriren.user.domain.entity.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.album.edit.AssetQueryUseCase;
import app.login.model.ProfileManager;
import app.gallery.ui.tags.AlbumInfo;
import app.gallery.ui.tags.CancelDialogListener;
import app.gallery.ui.tags.CreateTagListener;
import app.gallery.ui.tags.DismissDialogListener;
import app.space.route.RouteFactory;
import app.space.router.SpaceContextHolder;
import lib.router.RouteBuilder;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TagsActivity extends AbsToolbarActivity {
    /**
     * Reads the outer tags and tagStats fields, so it has to be notified whenever setTags replaces
     * the list.
     */
    public TagAdapter adapter;
    /**
     * Holds the latest tag load; refreshTags overwrites it and onDestroy disposes whichever one is
     * current.
     */
    public Disposable tagsSubscription;
    /**
     * Tags currently shown, in grid order; setTags stores a copy, so later changes to the caller's
     * list do not reach the grid.
     */
    public List<Tag> tags = new ArrayList<>();
    /**
     * Stats pipeline for the current tag list; it is disposed before a new one starts, so counts
     * for an earlier list cannot land in tagStats.
     */
    public Disposable statsSubscription;
    /**
     * Asset counts keyed by tag id; the stats pipeline fills it one entry at a time and setTags
     * empties it.
     */
    public Map<Long, AlbumInfo> tagStats = new HashMap<>();

    /**
     * Runs on the main thread after the observeOn in setTags. It stores the stats, then finds the
     * first shown tag with that id and refreshes only that cell.
     */
    public final void updateTagStats(AlbumInfo stats) {
        tagStats.put(stats.tagId, stats);
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).id == stats.tagId) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public final void setTags(List<Tag> tags) {
        this.tags = new ArrayList<>(tags);
        // Cleared before the new pipeline starts, so cells and title never show counts from a
        // previous list.
        tagStats.clear();
        if (statsSubscription != null && !statsSubscription.isDisposed()) {
            statsSubscription.dispose();
        }
        statsSubscription = Observable.fromIterable(tags)
                .flatMap(tag -> {
                    // Each tag gets one asset query. The inner fromCallable has no scheduler of
                    // its own, so it runs on the background thread where flatMap receives the tag,
                    // one tag after another.
                    AssetQueryUseCase assetQueryUseCase = getSpaceComponent().getCameraComponent();
                    return Observable.fromCallable((Callable<List<AssetEntry>>) () -> assetQueryUseCase.queryAssets(AssetQuery.create(getSpaceContext()).tagId(tag.id)))
                            .map(assetEntries -> Pair.create(tag.id, assetEntries));
                })
                .map(p -> {
                    // Counts photos of at least 720px per side, no more elongated than 4:1, that are neither video nor GIF
                    int count = 0;
                    for (AssetEntry entry : p.second) {
                        Asset asset = entry.asset;
                        if (asset == null) {
                            continue;
                        }
                        boolean accept = true;

                        if (asset.getWidth() < 720 || asset.getHeight() < 720) {
                            accept = false;
                        } else if (asset.getWidth() / asset.getHeight() > 4 || asset.getHeight() / asset.getWidth() > 4) {
                            accept = false;
                        } else if (asset.isVideo() || asset.isGif()) {
                            accept = false;
                        }

                        if (accept) {
                            count++;
                        }
                    }

                    // The total counts every entry, including those with a null asset; the second
                    // count holds only the accepted ones.
                    return new AlbumInfo(p.first, p.second.size(), count);
                })
                .subscribeOn(EpSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateTagStats)
                .debounce(500, TimeUnit.MILLISECONDS, EpSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stats -> {
                    int available = 0;
                    // Sums over all of tagStats rather than the debounced item, so results dropped
                    // by the debounce are still counted.
                    for (Map.Entry<Long, AlbumInfo> entry : tagStats.entrySet()) {
                        available += entry.getValue() == null ? 0 : entry.getValue().templateAcceptCount;
                    }
                    setTitle(new StringBuilder("tags.size: ").append(this.tags.size()).append(", available: ").append(available).toString());
                }, e -> {
                    e.printStackTrace();
                });

        // Shown at once with only the tag count; the asynchronous pipeline adds per-tag stats and
        // the available total later.
        adapter.notifyDataSetChanged();
        setTitle("tags.size: " + this.tags.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TagAdapter();
        recyclerView.setAdapter(adapter);
        refreshTags();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item titles double as command keys: onOptionsItemSelected matches on these exact
        // strings.
        menu.add("addAlbum");
        menu.add("deleteAlbum");
        menu.add("filter:category");
        menu.add("filter:album");
        menu.add("show:all");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tagsSubscription != null) {
            tagsSubscription.dispose();
        }
        if (statsSubscription != null) {
            statsSubscription.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("addAlbum")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add album");
            EditText editText = new EditText(this);
            builder.setView(editText);
            builder.setPositiveButton("OK", new CreateTagListener(this, editText));
            builder.setNegativeButton("Cancel", new CancelDialogListener(this));
            builder.show();
            return true;
        } else if (item.getTitle().equals("deleteAlbum")) {
            // blockingFirst holds the main thread until the album source emits its first list; the
            // dialog lists these albums in the same order.
            List<Album> albums = getSpaceComponent().getAlbumListUseCase().getAlbumsWithoutDeleted().blockingFirst();
            for (Album album : albums) {
                Log.d("DeleteAlbum", album.getId() + "  " + album.getName());
            }
            AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
            singleChoiceDialog.setTitle("Delete album");
            CharSequence[] albumNames = new CharSequence[albums.size()];
            for (int i = 0; i < albumNames.length; i++) {
                albumNames[i] = albums.get(i).getName();
            }

            // which indexes albumNames, which was filled from albums in order, so it picks the
            // matching Album; -1 starts with nothing checked.
            singleChoiceDialog.setSingleChoiceItems(albumNames, -1, (dialog, which) -> {
                Album chosenAlbum = albums.get(which);
                Log.d("DeleteAlbum", new StringBuilder("album id: ").append(chosenAlbum.getId()).toString());
                // The delete result is observed on the main thread, and on success the tags are
                // reloaded so the grid reflects the deletion.
                getSpaceComponent().getAlbumEditor().editAlbum(
                        new AlbumEditReq.AlbumDelete(chosenAlbum.getId())).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> refreshTags(), Throwable::printStackTrace);
                dialog.dismiss();
            });

            singleChoiceDialog.setNegativeButton("Cancel", new DismissDialogListener(this));
            singleChoiceDialog.show();
            return true;
        } else if (item.getTitle().equals("filter:category")) {
            if (tags != null) {
                // Filters the tags now shown, not a fresh load, so filters stack; show:all reloads
                // the full list.
                Observable.fromIterable(tags).filter(tag -> tag.type == 4)
                        .toList().subscribe(this::setTags, Throwable::printStackTrace);
            }
        } else if (item.getTitle().equals("filter:album")) {
            if (tags != null) {
                Observable.fromIterable(tags).filter(tag -> tag.type == Tag.TYPE_ALBUM)
                        .toList().subscribe(this::setTags, Throwable::printStackTrace);
            }
        } else if (item.getTitle().equals("show:all")) {
            refreshTags();
        }
        // The filter and show:all branches also reach this line and report the item as unhandled.
        return false;
    }

    /**
     * Loads tags of type -1 and hands each emitted list to setTags on the main thread; every
     * emission restarts the stats pipeline.
     */
    public final void refreshTags() {
        tagsSubscription = getSpaceComponent().getTags().getTagsByType(-1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setTags);
    }

    /**
     * Takes the activity explicitly. It does nothing when the current profile is invalid;
     * otherwise it adds an album named by string and owned by the profile id, then reloads tags on
     * success.
     */
    public static void createAlbum(TagsActivity activity, String string) {
        Profile profile = ProfileManager.getProfile();
        if (!profile.isInValid()) {
            Album album = Album.create(string, profile.id);
            activity.getSpaceComponent().getAddAlbumUseCase().addAlbum(album).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    o -> activity.refreshTags(), Throwable::printStackTrace
            );
        }
    }

    public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        @Override
        public int getItemCount() {
            // Reflects the outer tags field, so replacing that list without a notify call leaves
            // the grid out of step.
            return tags.size();
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_folder, parent, false);
            return new TagViewHolder((ViewGroup) root);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            final Tag tag = tags.get(position);
            // Stats may not have arrived yet for this tag, in which case only the name and id are
            // shown.
            AlbumInfo stats = tagStats == null || tagStats.size() <= 0 ? null : tagStats.get(tag.id);
            String title = new StringBuilder("name: ").append(tag.name).append("\ntagId: ").append(tag.id).append("\n").toString();
            if (stats != null) {
                title = new StringBuilder(title).append("total: ").append(stats.totalCount).append("\navailable: ").append(stats.templateAcceptCount).append("\n").toString();
            }

            holder.titleView.setText(title);
            holder.itemView.setOnClickListener(v -> {
                // The album page reads albumId as a long extra, which a query string would hand on
                // as text.
                RouteBuilder route = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) TagsActivity.this, "//photos/album", null);
                route.getIntent().putExtra("albumId", tag.id).putExtra("albumName", tag.name);
                route.open();
            });
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            /**
             * Looks up the view with id title inside the inflated grid_item_folder layout.
             */
            public TagViewHolder(ViewGroup root) {
                super(root);
                titleView = root.findViewById(R.id.title);
            }
        }
    }
}
