/*
 * Holds a flattened, grouped list of assets for the mosaic adapter. Builder.build sorts the assets
 * and adds a SectionItem header each time the formatted date changes, followed by one AssetItem
 * per asset. It also records each header's items and each asset id's index in the flat list. The
 * model's getters return a fresh empty list when a field is null. The builder's descending and all
 * values are copied into the model unchanged.
 */
package app.gallery.ui.backup;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import app.photo.gallery.entity.LoginNavigator;
import app.space.SpaceContext;

public class SectionModel {

    /**
     * Headers and asset items interleaved in display order; this is the list that the indexes in
     * counts point into.
     */
    public List<MosaicAdapter.MosaicItem> sections;
    public List<AssetEntry> assets;

    /**
     * Maps an asset id to the index of its AssetItem in sections. If an id appears twice, the
     * later index is kept.
     */
    public Map<String, Integer> counts;
    public boolean isDescending;
    public boolean isAll;
    /**
     * When set, the adapter diffs this model against the one it shows instead of refreshing all.
     */
    public boolean calcDiff;

    public SectionModel() {

    }

    /**
     * Emptiness depends only on assets, and a null list counts as empty.
     */
    public boolean isEmpty() {
        return getAssets().isEmpty();
    }

    public SectionModel(List<MosaicAdapter.MosaicItem> sections, List<AssetEntry> assets, SortField sortField, int sectionLimit, Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> groups, Map<String, Integer> counts, boolean isDescending, boolean isAll) {
        this.sections = sections;
        this.assets = assets;

        this.groups = groups;
        this.counts = counts;
        this.isDescending = isDescending;
        this.isAll = isAll;
    }

    public List<AssetEntry> getAssets() {
        // When assets is null, each call returns a new list, so anything added to the returned
        // list is lost.
        return (assets == null) ? new ArrayList<>() : assets;
    }

    public List<MosaicAdapter.MosaicItem> getSections() {
        return sections == null ? new ArrayList<>() : sections;
    }

    /**
     * Built as an insertion-ordered map from each header to its asset items, in the same order as
     * sections.
     */
    public Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> groups;

    public static class Builder {
        public List<AssetEntry> assets;
        public SortField sortField = SortField.LIB_CREATE_TIME;
        public int limit;
        public List<AssetEntry> selected;
        public boolean descending = false;

        public Builder(SpaceContext spaceContext) {
            new ArrayList<>();
        }

        public boolean flag;
        public boolean flagI;
        public boolean all = true;

        public GroupPeriod period = GroupPeriod.DAILY;

        /**
         * Switching to a different field resets descending to false, while setting the same field
         * keeps it. In both cases the selected list is cleared.
         */
        public Builder setSortField(SortField sortField) {
            if (this.sortField != sortField) {
                descending = false;
            }
            this.sortField = sortField;
            selected = null;
            return this;
        }

        /**
         * True while build() runs; a caller skips a build while one is under way.
         */
        public volatile boolean isBuilding;

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setPeriod(GroupPeriod period) {
            this.period = period;
            return this;
        }

        public Builder setAssets(List<AssetEntry> assets) {
            this.assets = assets;
            return this;
        }

        public Builder setDescending(boolean descending) {
            this.descending = descending;
            return this;
        }

        private long timeOf(AssetEntry entry) {
            // Upload time is used only for LIB_UPLOAD_TIME; every other field groups and sorts by
            // display time.
            return sortField == SortField.LIB_UPLOAD_TIME ? entry.asset.getUploadedTimeInMS() : entry.asset.getDisplayTime();
        }

        /**
         * Newest first, one header per day, month or year (by the sort field's time) followed by
         * its assets; a row is limit spans wide (15 when unset), daily rows hold 3 assets, monthly
         * and yearly rows 5.
         */
        public SectionModel build() {
            isBuilding = true;
            try {
                // Sorting a copy leaves the caller's list in its original order. A null list gives
                // a model with no sections.
                List<AssetEntry> sorted = new ArrayList<>(assets == null ? new ArrayList<AssetEntry>() : assets);
                // Arguments are compared in reverse order (b before a) to put the newest first,
                // and Long.compare avoids the overflow that subtracting longs could cause.
                Collections.sort(sorted, (a, b) -> Long.compare(timeOf(b), timeOf(a)));
                String pattern = period == GroupPeriod.YEARLY ? "yyyy年" : period == GroupPeriod.MONTHLY ? "yyyy年M月" : "yyyy年M月d日";
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                int rowSpan = limit > 0 ? limit : 15;
                // Integer division sets each asset's span. With no limit, daily gives 15 / 3 = 5
                // and monthly or yearly give 15 / 5 = 3. A limit of 2 gives a span of 0.
                int span = rowSpan / (period == GroupPeriod.DAILY ? 3 : 5);
                List<MosaicAdapter.MosaicItem> sections = new ArrayList<>();
                Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> groups = new LinkedHashMap<>();
                Map<String, Integer> counts = new LinkedHashMap<>();
                MosaicAdapter.SectionItem current = null;
                String currentTitle = null;
                for (AssetEntry entry : sorted) {
                    String title = format.format(new Date(timeOf(entry)));
                    // The list is sorted by time, so entries with the same date title are adjacent
                    // and each title starts exactly one header.
                    if (!title.equals(currentTitle)) {
                        currentTitle = title;
                        current = new MosaicAdapter.SectionItem(new LoginNavigator(title, null, null));
                        sections.add(current);
                        groups.put(current, new ArrayList<>());
                    }
                    MosaicAdapter.AssetItem item = new MosaicAdapter.AssetItem(entry, span);
                    sections.add(item);
                    groups.get(current).add(item);
                    // The AssetItem was just appended, so its index is size minus one.
                    counts.put(entry.getId(), sections.size() - 1);
                }
                return new SectionModel(sections, sorted, sortField, limit, groups, counts, descending, all);
            } finally {
                // Runs even if build throws, so isBuilding never stays true.
                isBuilding = false;
            }
        }

    }

    public enum GroupPeriod {
        MONTHLY,
        DAILY,
        YEARLY
    }

    public enum SortField {
        LIB_CREATE_TIME("create_time", 1),
        LIB_UPLOAD_TIME("upload_time", 1),
        RECYCLER_DELETE_TIME("delete_time", 1),
        RECYCLER_RECYCLE_TIME("recycle_time", 1),
        HAPPY_SCORE_DESC("happy_score", 1),
        MOMENT("score", 1);

        SortField(String key, int priority) {

        }
    }

}
