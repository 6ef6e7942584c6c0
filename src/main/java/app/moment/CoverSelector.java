/*
 * Picks a cover asset for a Moment. Covers are spread across moments by keeping a per-asset count
 * of how often each asset has been used as a cover. markCounter is the state shared across calls,
 * and each selectCover call updates it through markUsed.
 */
package app.moment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger2;

public class CoverSelector {
    /**
     * Maps an asset id to the number of times it has been chosen as a cover. Entries are only ever
     * added or incremented.
     */
    public final Map<String, UseCount> markCounter = new HashMap();
    public Comparator<String> comparator;

    public static class UseCount {
        public int count;

        public UseCount() {
        }
    }

    public CoverSelector(Comparator<String> comparator) {
        this.comparator = comparator;
    }

    /**
     * A null asset is ignored. Otherwise a new entry starts at 0 and is then incremented, so the
     * first use gives a count of 1.
     */
    public void markUsed(String asset) {
        if (asset == null) {
            return;
        }
        UseCount useCount = this.markCounter.get(asset);
        if (useCount == null) {
            useCount = new UseCount();
            this.markCounter.put(asset, useCount);
        }
        useCount.count++;
        Logger2.debug("CoverSelector", "use: " + asset + ", count: " + useCount.count);
    }

    // Prefers the given assets, then an asset never used as a cover, then the least used one;
    // the excluded asset is only kept when nothing else fits.
    public void selectCover(Moment moment, List<String> list, String excluded) {
        // Works on a copy, so the reordering below never touches moment.assets.
        ArrayList arrayList = new ArrayList(moment.assets);
        if (arrayList.isEmpty()) {
            return;
        }
        String selected = null;
        if (list != null && !list.isEmpty()) {
            // Moves the preferred assets to the front of the list in comparator order.
            // Collections.sort reorders the caller's list in place. Preferred assets that are not
            // in the moment are still added as candidates.
            arrayList.removeAll(list);
            if (this.comparator != null) {
                Collections.sort(list, this.comparator);
            }
            arrayList.addAll(0, list);
        }
        // A value of -1 means no counted asset has been seen yet. An asset with no count at all
        // wins immediately through the break.
        int minCount = -1;
        for (int index = 0; index < arrayList.size(); index++) {
            String asset = (String) arrayList.get(index);
            if (!asset.equals(excluded)) {
                UseCount useCount = this.markCounter.get(asset);
                if (useCount == null) {
                    selected = asset;
                    break;
                }
                int count = useCount.count;
                // A strict "greater than" keeps the earliest asset on ties. Example: assets
                // [a,b,c], preferred [c], excluded a, counts a=1, b=2, c=3. The order becomes
                // [c,a,b]: c is picked with min 3, a is skipped, then b replaces it with count 2.
                if (minCount > count || minCount < 0) {
                    selected = asset;
                    minCount = count;
                }
            }
        }
        if (selected != null) {
            excluded = selected;
        }
        // If every candidate equals the excluded asset, the excluded asset is still assigned and
        // its count goes up.
        moment.cover = excluded;
        markUsed(excluded);
    }
}
