/*
 * Pairs each sort key string with a Comparator over Moment; both put the larger timestamp first.
 */
package moment.sort;

import java.util.Comparator;

import app.moment.Moment;

public enum SortOrder {
    /**
     * Arguments are swapped in Long.compare to give descending order.
     */
    MOMENT_CREATION_DESC("moment_creation_desc", (m1, m2) -> Long.compare(m2.createTime, m1.createTime)),
    LATEST_ASSET_TAKEN_DESC("latest_asset_taken_desc", (m1, m2) -> Long.compare(m2.lastedContentTime, m1.lastedContentTime));

    SortOrder(String key, Comparator<Moment> comparator) {
        this.key = key;
        this.comparator = comparator;
    }

    public String key;
    public Comparator<Moment> comparator;
}
