/*
 * Turns moment entries into the flat row lists the moment screens show. buildMomentItems skips
 * entries that have no assets, have compose type 14 or have no extra. It groups the rest by the
 * year-month of extra.first in compareStrings order and caps and pads each group by placement. For
 * Outside it also puts title rows and one row of deduplicated compose-type-14 entries first.
 * buildRecentItems returns either the compose-type-14 entries or up to five entries from the last
 * 90 days. In both cases entries must be newer than the stored close-recommend time.
 */
package app.moment.list;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import cn.lorriren.lite.R;

import app.moment.MomentEntry;
import moment.query.MomentFormatter;
import app.util.AppContextHolder;
import app.analytics.Analytics;
import app.prefs.AppPrefs;

public class MomentItemsHelper {
    /**
     * Returns an empty list when no app context exists. An entry may be added to both candidate
     * lists, but only one list is returned: the compose-type-14 list whenever it has any entry,
     * otherwise the first five recent ones.
     */
    public static List<MomentItem2> buildRecentItems(List<MomentEntry> data) {
        if (AppContextHolder.getAppContext() == null) {
            Analytics.report("MomentItemsHelper", "context is null");
            return new ArrayList<>();
        }

        List<MomentItem2> lastShowMoments = new ArrayList<>();
        List<MomentItem2> everyYearsShowMoments = new ArrayList<>();
        List<MomentItem2> result = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Set<String> addedMoments = new HashSet<>();
        // Entries created at or before this stored time are left out of both lists.
        long closeRecommendMoment = AppPrefs.getInstance().getCloseMomentRecommend();

        for (MomentEntry mv : data) {
            if(!hasContent(mv)) {
                continue;
            }

            long createTime = mv.moment.createTime;
            // Recent means created less than THREE_MONTHS_MS (90 days) before now. For example, an
            // entry 89 days old qualifies and one 91 days old does not.
            if (currentTimeMillis - createTime < THREE_MONTHS_MS && createTime > closeRecommendMoment) {
                lastShowMoments.add(new MomentItem2(getDisplayDate(mv), mv));
            }

            if (mv.getComposeType().contains(14)) {
                // Only the first entry per display date is kept. Later entries with the same
                // subtitle, or the same title when the subtitle is empty, are dropped.
                if (!addedMoments.contains(getDisplayDate(mv)) && createTime > closeRecommendMoment) {
                    String key = getDisplayDate(mv);
                    addedMoments.add(key);
                    everyYearsShowMoments.add(new MomentItem2(key,mv));
                }
            }
        }

        if (everyYearsShowMoments.isEmpty()) {
            result.addAll(lastShowMoments.size() > 5 ? lastShowMoments.subList(0, 5) : lastShowMoments);
        } else {
            result.addAll(everyYearsShowMoments);
        }

        return result;
    }

    /**
     * Drives buildMomentItems: Outside keeps at most three moment rows per month group under a
     * header row, while Inside keeps every entry and adds no header.
     */
    public enum MomentPlacement {
        Outside(3, true),
        Inside(Integer.MAX_VALUE, false);

        public int maxItems;
        public boolean showHeader;

        MomentPlacement(int maxItems, boolean showHeader) {
            this.maxItems = maxItems;
            this.showHeader = showHeader;
        }
    }

    public static boolean hasContent(MomentEntry moment ) {
        return moment!= null && !moment.moment.assets.isEmpty();
    }

    public static class StringComparator {
        /**
         * Orders the month-group keys. Non-empty strings sort in reverse natural order, so a later
         * zero-padded year-month key comes first. An empty or null first argument always sorts
         * after the second.
         */
        public static int compareStrings(String o1, String o2) {
            if (TextUtils.isEmpty(o1)) {
                return 1;
            }
            if (TextUtils.isEmpty(o2)) {
                return -1;
            }
            return o2.compareTo(o1);
        }
    }

    public static String formatYearMonth(String dateText) {
        return MomentFormatter.formatDate(dateText, "yyyy年MM月");
    }

    public static String formatMonthDay(String dateText) {
        return MomentFormatter.formatDate(dateText, "MM月dd日");
    }

    public static String formatYearMonthDay(String dateText) {
        return MomentFormatter.formatDate(dateText, "yyyy年MM月dd日");
    }

    public static final Long MILLIS_PER_SECOND = 1000L;
    public static final Long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final Long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final Long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    public static final Long MILLIS_PER_MONTH = 30 * MILLIS_PER_DAY;
    /**
     * A month is counted as 30 days, so this is 3 × 30 × 86,400,000 = 7,776,000,000 ms.
     * Multiplying by a Long keeps every product in long arithmetic, beyond int range.
     */
    public static final Long THREE_MONTHS_MS = 3 * MILLIS_PER_MONTH;

    /**
     * Falls back to the title when the date is empty, and to "" when the title is null too.
     */
    public static String getDisplayDate(MomentEntry moment) {
        String displayDate = moment.moment.subTitle;
        if (!TextUtils.isEmpty(displayDate)) {
            return displayDate;
        } else {
            return moment.moment.title == null ? "" : moment.moment.title;
        }
    }

    /**
     * Entries are first placed into month groups, then each group's row count is evened out. Only
     * for Outside are title rows put ahead of all groups; for Inside the result is just the groups
     * in key order.
     */
    public static List<MomentItem> buildMomentItems(MomentPlacement placement, List<MomentEntry> momentViews) {
        List<MomentItem> items = new ArrayList<>();


        Map<String, List<MomentItem>> map = new TreeMap<>(StringComparator::compareStrings);
         for (MomentEntry mv : momentViews) {
             if(!hasContent(mv)) {
                 continue;
             }

             // 不显示纪念性质的回忆
             if (mv.getComposeType().contains(14)) {
                 continue;
             }

             if (mv.extra == null) {
                 continue;
             }

             String groupName = formatYearMonth(mv.extra.first);
             List<MomentItem> group = map.get(groupName);
             if(group == null) {
                 group = new ArrayList<>();
                 // The header row (type 1, span 2) carries the group's first entry and must stay
                 // at index 0, because the overflow check below reads it there.
                 if (placement.showHeader) {
                     group.add(new MomentItem<>(1, mv, 2));
                 }
                 map.put(groupName, group);
             }

             // Counts moment rows only, not the header. For example, with Outside the fourth entry
             // of a month sees current 3 ≥ 3, so it sets hasMore on the header instead of adding a
             // row.
             int current = placement.showHeader ? group.size() - 1 : group.size();
             if (current >= placement.maxItems) {
                 MomentItem item = group.get(0);
                 boolean isMomentTitle = item.type == 1;
                 if (isMomentTitle) {
                     item.hasMore = true;
                 } else {
                     Analytics.report("MomentItemsHelper", "first item must be header");
                 }
             } else {
                 group.add(new MomentItem<>(3, mv,1));
             }
         }

        List<MomentItem> groupItems = new ArrayList<>();
        for (List<MomentItem> group : map.values()) {
            if (group==null || group.isEmpty()) {
                continue;
            }

            int count = placement.showHeader ? group.size() - 1 : group.size();
            // An odd number of moment rows turns the last row from type 3 with span 1 into type 2
            // with span 2. For example, a header plus three rows gives count 3, so the third row
            // is widened.
            if (count % 2 == 1) {
                int last = group.size()-1;
                MomentEntry mv = (MomentEntry) group.get(last).data;
                group.set(last, new MomentItem<>(2, mv, 2));
            }
            groupItems.addAll(group);
        }

        // 在 outside placement 下添加标题
        if (placement == MomentPlacement.Outside) {
            // Without an app context, Outside returns an empty list and drops the groups built
            // above.
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                Analytics.report("MomentItemsHelper", "context is null");
                return items;
            }

            List<MomentEntry> headerItems = new ArrayList<>();
            Set<String> movies = new HashSet<>();
            // Gathers the compose-type-14 entries that the groups skipped, keeping one per display
            // date, the first seen, in input order.
            for (MomentEntry mv : momentViews) {
                if(!(hasContent(mv) && mv.getComposeType().contains(14))) {
                    continue;
                }
                if (!movies.contains(getDisplayDate(mv))) {
                    movies.add(getDisplayDate(mv));
                    headerItems.add(mv);
                }
            }

            if (!headerItems.isEmpty()) {
                String momentEveryYears = context.getString(R.string.moment_every_years);
                // A type 4 title row followed by a type 5 row whose data is the whole list of
                // these entries.
                items.add(new MomentItem<>(4, momentEveryYears, 2));
                items.add(new MomentItem<>(5, headerItems, 2));
            }
            if (!groupItems.isEmpty()) {
                String mementoFeatured = context.getString(R.string.momento_featured);
                items.add(new MomentItem<>(4, mementoFeatured, 2));
            }
        }

        items.addAll(groupItems);
        return items;
    }


}
