/*
 * Round-trips a configured HideAddedFilter through a Bundle that is written to a real Parcel and
 * read back, the same path saved instance state takes. It then checks that each value set before
 * saving comes back. The cloud filter stays null and the local filter is false, so an unset flag
 * cannot pass as false.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.asset.filter.FilterItemDelegate;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.presentation.ui.filter.AssetFilter;

/**
 * The photos tab keeps its filter across recreation: the saved filter comes back with its
 * cloud/local tri-state (unset stays unset), its view, order and type, and the hide flag written
 * after them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotosFilterParcelTest {

    @Test
    public void savedFilterComesBackAsSaved() {
        AssetQuery query = AssetQuery.create();
        // The hide flag is set on the query given to the constructor, not through the filter, so
        // reading it back checks that the query's state travels with the filter.
        query.hideAssetsWhichAddedToAlbum(true);
        FilterItemDelegate.HideAddedFilter filter = new FilterItemDelegate.HideAddedFilter(query);
        // Null means unset here; if the tri-state were written as a plain boolean it would come
        // back as false and the first assertion would fail.
        filter.setCloudFilter(null);
        filter.setLocalFilter(false);
        filter.withViewBy(AssetFilter.ViewBy.Monthly);
        filter.withOrderBy(AssetFilter.OrderBy.UploadTimeDesc);
        filter.withMimeType(AssetFilter.MimeType.Video);

        Bundle state = new Bundle();
        state.putParcelable("asset_filter", filter);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Putting the filter in the Bundle only stores the object; it is flattened, through the
        // filter's own parcel code, only when the Bundle is written here.
        state.writeToParcel(parcel, 0);
        // The read must start from the start of the written data.
        parcel.setDataPosition(0);
        // The test's class loader lets the Bundle resolve the filter class when it is unparcelled.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // This is a new instance built from the parcel data, not the filter that was put in.
        FilterItemDelegate.HideAddedFilter back = restored.getParcelable("asset_filter");
        assertNull(back.getCloudFilter());
        assertEquals(Boolean.FALSE, back.getLocalFilter());
        assertEquals(AssetFilter.ViewBy.Monthly, back.getViewBy());
        assertEquals(AssetFilter.OrderBy.UploadTimeDesc, back.getOrderBy());
        assertEquals(AssetFilter.MimeType.Video, back.getMimeType());
        assertTrue(back.getHideAddedToAlbum());
    }
}
