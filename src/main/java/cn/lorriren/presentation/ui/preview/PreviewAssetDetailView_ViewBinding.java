package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import l.b.a;

/**
 * Assigns each bound field of the detail view from its view id in the source hierarchy.
 */
public class PreviewAssetDetailView_ViewBinding implements Unbinder {
  public PreviewAssetDetailView target;

  public PreviewAssetDetailView_ViewBinding(PreviewAssetDetailView target, View source) {
    this.target = target;

    // The quoted field name is passed along with each id for messages about that lookup.
    target.storageLayout = a.a(source, R.id.layout_storage, "field 'storageLayout'");
    // The TextView fields also pass the expected class, so the found view is returned as a
    // TextView.
    target.storageLocalView = a.a(source, R.id.storage_local, "field 'storageLocalView'", TextView.class);
    target.storageCloudView = a.a(source, R.id.storage_cloud, "field 'storageCloudView'", TextView.class);
    target.takenTimeLayout = a.a(source, R.id.layout_exif_taken_time, "field 'takenTimeLayout'");
    target.tvTakenTime = a.a(source, R.id.tv_taken_time, "field 'tvTakenTime'", TextView.class);
    target.sizeLayout = a.a(source, R.id.layout_exif_size, "field 'sizeLayout'");
    target.tvExifSize = a.a(source, R.id.tv_exif_size, "field 'tvExifSize'", TextView.class);
    target.takenByLayout = a.a(source, R.id.layout_exif_taken_by, "field 'takenByLayout'");
    target.tvTakenBy = a.a(source, R.id.tv_exif_taken_by, "field 'tvTakenBy'", TextView.class);
    target.locationLayout = a.a(source, R.id.layout_exif_location, "field 'locationLayout'");
    target.tvLocation = a.a(source, R.id.tv_exif_location, "field 'tvLocation'", TextView.class);
    target.filePathLayout = a.a(source, R.id.layout_file_path, "field 'filePathLayout'");
    target.tvFilePath = a.a(source, R.id.tv_file_path, "field 'tvFilePath'", TextView.class);
    target.debugInfoLayout = a.a(source, R.id.layout_debug_info, "field 'debugInfoLayout'");
    target.tvDebugInfo = a.a(source, R.id.tv_debug_info, "field 'tvDebugInfo'", TextView.class);
    target.memoLayout = a.a(source, R.id.layout_memo, "field 'memoLayout'");
    target.memo = a.a(source, R.id.memo, "field 'memo'", TextView.class);
  }
}
