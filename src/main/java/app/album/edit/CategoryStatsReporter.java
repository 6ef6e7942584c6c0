/*
 * Starts background asset and location work once, then reports how many assets carry each category
 * tag in a fixed list. The synchronized start() and the started flag make later calls return at
 * once, and nothing resets the flag. The report fires at the end of the first 60-second window in
 * which the tag-asset map emitted.
 */
package app.album.edit;

import java.util.concurrent.TimeUnit;

import app.asset.entry.AssetEntryMgr;
import app.domain.repository.TagRepository;
import app.location.LocationUpdater;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsHelper;
import app.analytics.EventReporter;

import io.reactivex.disposables.Disposable;

public class CategoryStatsReporter {
  public LocationUpdater categoryRepository;
  public final AssetEntryMgr assetRepository;
  public TagRepository tagRepository;
  public volatile boolean started = false;
  public Disposable categoryTask;

  public CategoryStatsReporter(LocationUpdater categoryRepository,
                               AssetEntryMgr assetRepository,
                               TagRepository tagRepository) {
    this.categoryRepository = categoryRepository;
    this.assetRepository = assetRepository;
    this.tagRepository = tagRepository;
  }

  public synchronized void start() {
    if (started) {
      return;
    }
    started = true;
    EventReporter reporter = AnalyticsHelper.getEventReporter();
    Analytics.INSTANCE.setReporter(reporter);

    // Subscribed with no consumer only so the entries flowable starts; its items are discarded.
    assetRepository.entriesFlowable().subscribe();

    categoryRepository.startWorker();

    categoryTask = tagRepository.observeTagAssetMap().throttleLast(60, TimeUnit.SECONDS)
        .take((long) 2)
        .subscribe(
            change -> {
              // tag ids of the reported categories
              final long[] categories = new long[]{
                  6L, 25L, 7L, 31L, 19L, 12L, 13L, 28L, 5L, 9L, 24L, 27L, 22L, 20L, 71L, 21L, 30L, 26L, 23L, 11L,
                  29L, 33L
              };
              // Has one slot per entry in categories, in the same order; both arrays must stay the
              // same length (22) or the loop overruns counts.
              Object[] counts = new Object[22];
              int i = 0;
              for (long cat : categories) {
                counts[i++] = tagRepository.getAssetLocalIds(cat).size();
              }

              Analytics.INSTANCE.report(AnalyticsEvent.CATEGORY_STATS, "categoryTags", counts);
              // Disposing after the first report stops further emissions, so normally one report
              // is sent; take(2) is only an upper bound.
              if (categoryTask != null && !categoryTask.isDisposed()) {
                categoryTask.dispose();
                categoryTask = null;
              }
            }, ErrorLogConsumer.INSTANCE);
  }

}
