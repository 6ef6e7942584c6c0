/*
 * Tests MomentItemsHelper's list building on hand-made moments. Outside placement gives titled
 * sections: an every-year strip on top, then month headers whose moments are cut to three. Inside
 * placement gives a flat list, and recent items tolerate a missing title. Item types are compared
 * as plain ints. A header's data is a MomentEntry whose extra.first the helper formats as a
 * year-month title.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.moment.BaseMoment;
import app.moment.Moment;
import app.moment.MomentComposeType;
import app.moment.MomentEntry;
import app.moment.list.MomentItem;
import app.moment.list.MomentItem2;
import app.moment.list.MomentItemsHelper;
import app.moment.list.MomentItemsHelper.MomentPlacement;
import app.util.AppContextHolder;

/** How the moments tab groups moments into month sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentItemsTest {

    /**
     * Builds a moment whose title equals its id, whose sub title holds its comma-separated dates,
     * and which has one compose type and one asset.
     */
    private static MomentEntry moment(String id, String dates, int composeType) {
        BaseMoment base = new BaseMoment();
        base.id = id;
        base.title = id;
        base.subTitle = dates;
        base.composeTypes = new MomentComposeType(new ArrayList<>(Collections.singletonList(composeType)));
        Moment moment = new Moment(base, 0, 0L, 0L);
        moment.assets.add("asset-" + id);
        return new MomentEntry(moment);
    }

    @Test
    public void monthSectionsAreCappedAtThreeAndEveryYearMomentsGoOnTop() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // Four moments fall in May 2024 and one in January 2023; y has compose type 14, the
        // every-year moment that goes into the strip at item 1.
        List<MomentEntry> moments = Arrays.asList(
                moment("a", "2024-05-01,2024-05-02", 1),
                moment("b", "2024-05-03", 1),
                moment("c", "2024-05-04", 1),
                moment("d", "2024-05-05", 1),
                moment("e", "2023-01-09", 1),
                moment("y", "2020-05-01", 14));

        List<MomentItem> items = MomentItemsHelper.buildMomentItems(MomentPlacement.Outside, moments);

        int[] types = new int[items.size()];
        for (int i = 0; i < types.length; i++) types[i] = items.get(i).type;
        // every-year title + strip, featured title, May header + 3 moments (odd: last widened),
        // January header + its single moment widened
        assertEquals(Arrays.toString(new int[]{4, 5, 4, 1, 3, 3, 2, 1, 2}), Arrays.toString(types));
        assertEquals("那年今日", items.get(0).data);
        assertEquals(1, ((List<?>) items.get(1).data).size());
        // May holds four moments but only three are shown, so its header at item 3 reports more;
        // January's header at item 7 holds one moment and does not.
        assertTrue(items.get(3).hasMore);
        assertEquals("2024年05月", MomentItemsHelper.formatYearMonth(((MomentEntry) items.get(3).data).extra.first));
        assertFalse(items.get(7).hasMore);
    }

    @Test
    public void insidePlacementHasNoHeadersNoLimitAndNoEveryYearMoments() {
        List<MomentEntry> moments = Arrays.asList(
                moment("a", "2024-05-01", 1),
                moment("b", "2024-05-03", 1),
                moment("c", "2024-05-04", 1),
                moment("d", "2024-05-05", 1),
                moment("y", "2020-05-01", 14));

        List<MomentItem> items = MomentItemsHelper.buildMomentItems(MomentPlacement.Inside, moments);

        // Four items of type 3: the four May moments with no header and no cap of three, with y
        // left out.
        assertEquals(4, items.size());
        for (MomentItem item : items) assertEquals(3, item.type);
    }

    @Test
    public void aRecentMomentWithoutTitleOrDatesIsStillListed() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        MomentEntry untitled = moment("u", "", 1);
        // A null title and empty dates, with a creation time of now, still yield one item whose
        // title is the empty string.
        untitled.moment.title = null;
        untitled.moment.createTime = System.currentTimeMillis();

        List<MomentItem2> items = MomentItemsHelper.buildRecentItems(Collections.singletonList(untitled));

        assertEquals(1, items.size());
        assertEquals("", items.get(0).getTitle());
    }
}
