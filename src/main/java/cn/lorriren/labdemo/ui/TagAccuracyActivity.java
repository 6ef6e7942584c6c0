/*
 * Shows tags of type 4 in a two-column grid, each cell listing name, id, entry total and
 * usable-asset count, and opens InfinateCardActivity for a tapped tag. onCreate reads the
 * SpiralTask from the "task" extra and installs a TagAdapter; onResume builds an Rx pipeline that
 * narrows the tags by the task's include and exclude id lists and shows them at once as bare
 * items. The pipeline then counts each tag's entries and replaces the grid with the counted tags
 * kept by loadTagCounts. The subscription is disposed on the next resume and in onDestroy.
 */
package cn.lorriren.labdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.SpaceComponent;
import app.di.SpaceComponents;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.labdemo.AppResources;
import cn.lorriren.labdemo.model.SpiralTask;
import cn.lorriren.labdemo.model.TagItem;
import n.b.z.u.EpSchedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TagAccuracyActivity extends AppCompatActivity {
  /**
   * Set once in onCreate; updateAdapter replaces its items from the pipeline callbacks.
   */
  public TagAdapter adapter;
  /**
   * Task from the launching intent; read by both tag filters and forwarded by the adapter to each
   * opened card screen.
   */
  public SpiralTask spiralTask;
  /**
   * Current tag pipeline, replaced on every onResume and disposed in onDestroy.
   */
  private Disposable subscription;
  /**
   * Map from view id to the view found for it, created on first use by findCachedView.
   */
  private HashMap viewCache;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(AppResources.LayoutIds.activity_lab_demo);
    Parcelable task = this.getIntent().getParcelableExtra("task");
    // Throws when the intent carries no "task" extra.
    Intrinsics.checkExpressionValueIsNotNull(task, "intent.getParcelableExtra(\"task\")");
    this.spiralTask = (SpiralTask) task;
    RecyclerView recyclerView = (RecyclerView) this.findCachedView(AppResources.ViewIds.recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
    // Span count 2 gives two cells per row.
    recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager((Context) this, 2)));
    SpiralTask currentTask = this.spiralTask;
    if (currentTask == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spiralTask");
    }

    TagAdapter tagAdapter = new TagAdapter(currentTask);
    this.adapter = tagAdapter;
    RecyclerView recyclerView1 = (RecyclerView) this.findCachedView(AppResources.ViewIds.recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView1, "recyclerView");
    TagAdapter currentAdapter = this.adapter;
    if (currentAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
    }

    recyclerView1.setAdapter((RecyclerView.Adapter) currentAdapter);
  }

  @Override
  public final void onDestroy() {
    // Disposing stops the pipeline from calling updateAdapter after the activity is gone.
    Disposable current = this.subscription;
    if (current != null) {
      current.dispose();
    }

    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The previous pipeline is disposed first so that two resumes never leave two pipelines
    // writing into the same adapter.
    if (this.subscription != null) {
      this.subscription.dispose();
    }
    SpaceComponent appComponent = SpaceComponents.getDefaultSpaceComponent();
    Intrinsics.checkExpressionValueIsNotNull(appComponent, "DiComponents.getAppComponent()");
    // Tags of type 4 pass the include filter, then the exclude filter, then become TagItems
    // holding only id and name.
    this.subscription = appComponent.getTags().getTagsByType(4).map((Function) (new Function<List, List>() {
      @Override
      public final List apply(List list) {
        Intrinsics.checkParameterIsNotNull(list, "it");
        return TagAccuracyActivity.filterIncluded(TagAccuracyActivity.this, list);
      }
    })).map((Function) (new Function<List, List>() {
      @Override
      public final List apply(List list) {
        Intrinsics.checkParameterIsNotNull(list, "it");
        return TagAccuracyActivity.filterExcluded(TagAccuracyActivity.this, list);
      }
    })).map((Function) (new Function<List, List>() {
      @Override
      public final List apply(List tags) {
        Intrinsics.checkParameterIsNotNull(tags, "tags");
        List items = (List) (new ArrayList());
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
          Tag tag = (Tag) iterator.next();
          items.add(new TagItem(tag.id, tag.name));
        }

        return items;
      }
    })).observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer) (new Consumer<List>() {
      @Override
      public final void accept(List list) {
        TagAccuracyActivity activity = TagAccuracyActivity.this;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        TagAccuracyActivity.updateAdapter(activity, list);
      }
    })).flatMapSingle((Function) (new Function<List, Single>() {
      @Override
      public final Single apply(List list) {
        Intrinsics.checkParameterIsNotNull(list, "it");
        return TagAccuracyActivity.loadTagCounts(TagAccuracyActivity.this, list);
      }
    })).observeOn(AndroidSchedulers.mainThread()).subscribeOn(EpSchedulers.io()).subscribe((Consumer) (new Consumer<List>() {
      @Override
      public final void accept(List list) {
        TagAccuracyActivity activity = TagAccuracyActivity.this;
        Intrinsics.checkExpressionValueIsNotNull(list, "entity");
        TagAccuracyActivity.updateAdapter(activity, list);
      }
    }));
  }

  /**
   * Accepts only still images (not video, video clip or GIF) at least 720 on each side whose
   * integer side ratio is at most 4; the size checks run first, so neither division sees zero.
   * Integer division truncates: 3000 x 720 gives 4 and passes, while 3600 x 720 gives 5 and fails.
   */
  public static final boolean isValidAsset(Asset asset) {
    return asset.getWidth() >= 720 && asset.getHeight() >= 720 && asset.getWidth() / asset.getHeight() <= 4 && asset.getHeight() / asset.getWidth() <= 4 && !asset.isVideo() && !asset.isVideoClip() && !asset.isGif();
  }

  /**
   * Calls findViewById once per id and caches the result; a null result is stored too, but since
   * get then returns null it is looked up again on the next call.
   */
  private final View findCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  /**
   * Keeps only tags whose id, cast to int, is in includedTagIds, in input order; an empty include
   * list means no restriction and returns the same list object. E.g. includes {3, 7} over tags 3,
   * 5, 7 yield 3 and 7.
   */
  public static final List filterIncluded(TagAccuracyActivity activity, List list) {
    SpiralTask task = activity.spiralTask;
    if (task == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spiralTask");
    }

    if (task.includedTagIds.isEmpty()) {
      return list;
    }

    List result = (List) (new ArrayList());
    for (Tag tag : (List<Tag>) list) {
      SpiralTask currentTask = activity.spiralTask;
      if (currentTask == null) {
        Intrinsics.throwUninitializedPropertyAccessException("spiralTask");
      }

      if (currentTask.includedTagIds.contains((int) tag.id)) {
        result.add(tag);
      }
    }

    return result;
  }

  // An empty exclude list keeps every tag.
  public static final List filterExcluded(TagAccuracyActivity activity, List list) {
    // Drops tags whose int-cast id is in excludedTagIds, keeping order; it runs after
    // filterIncluded, so a tag in both lists is removed.
    SpiralTask task = activity.spiralTask;
    if (task == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spiralTask");
    }

    if (task.excludedTagIds.isEmpty()) {
      return list;
    }

    List result = (List) (new ArrayList());
    for (Tag tag : (List<Tag>) list) {
      SpiralTask currentTask = activity.spiralTask;
      if (currentTask == null) {
        Intrinsics.throwUninitializedPropertyAccessException("spiralTask");
      }

      if (!currentTask.excludedTagIds.contains((int) tag.id)) {
        result.add(tag);
      }
    }

    return result;
  }

  public static final Single loadTagCounts(TagAccuracyActivity activity, List list) {
    // Tags are processed one at a time in list order. For each one, all entries with its id are
    // queried: total counts every entry, available counts only entries with a non-null asset that
    // passes isValidAsset, and coverPath is the resource path of the first such entry. E.g. 10
    // entries of which 3 are usable give total 10 and available 3.
    Single counts = Observable.fromIterable((Iterable) list).map((Function) (new Function<TagItem, TagItem>() {
      @Override
      public final TagItem apply(TagItem tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        SpaceComponent appComponent = SpaceComponents.getDefaultSpaceComponent();
        Intrinsics.checkExpressionValueIsNotNull(appComponent, "DiComponents\n           …       .getAppComponent()");
        List<AssetEntry> entries = appComponent.getAssetQueryMgr().queryAll(new AssetQuery().tagId(tag.tagId));
        int available = 0;
        String coverPath = null;
        Iterator<AssetEntry> iterator = entries.iterator();

        while (iterator.hasNext()) {
          AssetEntry entry = iterator.next();
          if (entry.asset != null) {
            Asset asset = entry.asset;
            Intrinsics.checkExpressionValueIsNotNull(asset, "entry.asset");
            if (TagAccuracyActivity.isValidAsset(asset)) {
              ++available;
              if (coverPath == null) {
                coverPath = entry.getResourcePath();
              }
            }
          }
        }

        tag.available = available;
        tag.total = entries.size();
        tag.coverPath = coverPath;
        return tag;
      }
    })).filter((Predicate) (new Predicate<TagItem>() {
      @Override
      public final boolean test(TagItem item) {
        Intrinsics.checkParameterIsNotNull(item, "it");
        // Drops tags with no usable asset as well as the tag whose id is 2.
        return item.available != 0 && item.tagId != 2L;
      }
    })).toList().subscribeOn(EpSchedulers.io());
    Intrinsics.checkExpressionValueIsNotNull(counts, "Observable.fromIterable(…ribeOn(EpSchedulers.io())");
    return counts;
  }

  /**
   * Replaces the adapter's items with the given list and redraws every cell; the pipeline calls it
   * on the main thread, first with the bare items and then with the counted ones.
   */
  public static final void updateAdapter(TagAccuracyActivity activity, List list) {
    TagAdapter tagAdapter = activity.adapter;
    if (tagAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
    }

    Intrinsics.checkParameterIsNotNull(list, "entity");
    tagAdapter.items.clear();
    tagAdapter.items.addAll((Collection) list);
    tagAdapter.notifyDataSetChanged();
  }

  /**
   * Grid adapter over a TagItem list that only updateAdapter fills; it keeps the SpiralTask so a
   * tap can pass it on to the card screen.
   */
  public static final class TagAdapter extends RecyclerView.Adapter {
    final List<TagItem> items;
    final SpiralTask spiralTask;

    @Override
    public final int getItemCount() {
      return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final TagViewHolder viewHolder = (TagViewHolder) holder;
      Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
      final TagItem item = this.items.get(position);
      Intrinsics.checkParameterIsNotNull(item, "item");
      TextView title = viewHolder.titleView;
      Intrinsics.checkExpressionValueIsNotNull(title, "title");
      // Cell text shows the name, tag id, total entries and usable count on separate lines.
      String info = "name: " + item.name + " \n tagId: " + item.tagId + " \n total: " + item.total + " \n available: " + item.available;
      title.setText((CharSequence) info);
      RequestBuilder<Drawable> request = Glide.with((View) viewHolder.imageView).load(item.coverPath);
      RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH).placeholder(AppResources.DrawableIds.media_bg).error(AppResources.DrawableIds.default_image);
      request.into(viewHolder.imageView);
      // The listener is set again on every bind, so a recycled cell opens the tag it shows now,
      // sending its id, its name and the SpiralTask.
      viewHolder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          View itemView = viewHolder.itemView;
          Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
          Context context = itemView.getContext();
          Intent intent = new Intent(context, InfinateCardActivity.class);
          intent.putExtra("tagId", item.tagId);
          intent.putExtra("title", item.name);
          intent.putExtra("task", (Parcelable) spiralTask);
          View itemView1 = viewHolder.itemView;
          Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
          itemView1.getContext().startActivity(intent);
        }
      }));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView attaches the cell itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.grid_item_folder, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return (RecyclerView.ViewHolder) (new TagViewHolder(view));
    }

    /**
     * Items start empty, so the grid is blank until the pipeline's first emission.
     */
    public TagAdapter(SpiralTask spiralTask) {
      Intrinsics.checkParameterIsNotNull(spiralTask, "spiralTask");
      this.spiralTask = spiralTask;
      this.items = (List) (new ArrayList());
    }

    /**
     * Holds the title and image views of one grid_item_folder cell, found once per holder instead
     * of on every bind.
     */
    public final class TagViewHolder extends RecyclerView.ViewHolder {
      final TextView titleView;
      final ImageView imageView;

      public TagViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.titleView = (TextView) itemView.findViewById(AppResources.ViewIds.title);
        this.imageView = (ImageView) itemView.findViewById(AppResources.ViewIds.image);
      }
    }
  }
}
