package moment.sort;

import i.y.c0;

import java.util.Comparator;

import app.moment.Moment;

/**
 * Each order pairs a stored key with the comparator used to sort moments.
 */
public enum SortOrder {
    MOMENT_CREATION_DESC("moment_creation_desc", c0::b),
    LATEST_ASSET_TAKEN_DESC("latest_asset_taken_desc", c0::a);

    SortOrder(String key, Comparator<Moment> comparator) {
        this.key = key;
        this.comparator = comparator;
    }

    public String key;
    public Comparator<Moment> comparator;
}
