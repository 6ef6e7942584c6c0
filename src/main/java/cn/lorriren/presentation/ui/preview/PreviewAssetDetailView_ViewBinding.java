/*
 * Connects PreviewAssetDetailView's fields to views found in a source view by id, as
 * ButterKnife.bind(this, this) in the target's onFinishInflate expects. The constructor fills each
 * of the seventeen bound fields through Utils.findRequiredView or findRequiredViewAsType, which
 * fail with an error naming the field when a view is absent or of the wrong type. unbind clears
 * the same fields and may be called once.
 */
package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import butterknife.internal.Utils;

public class PreviewAssetDetailView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  public PreviewAssetDetailView target;

  /**
   * Every field is resolved eagerly here, so a layout missing any of these ids fails at inflation
   * time rather than at first use.
   */
  public PreviewAssetDetailView_ViewBinding(PreviewAssetDetailView target, View source) {
    this.target = target;

    target.storageLayout = Utils.findRequiredView(source, R.id.layout_storage, "field 'storageLayout'");
    target.storageLocalView = Utils.findRequiredViewAsType(source, R.id.storage_local, "field 'storageLocalView'", TextView.class);
    target.storageCloudView = Utils.findRequiredViewAsType(source, R.id.storage_cloud, "field 'storageCloudView'", TextView.class);
    target.takenTimeLayout = Utils.findRequiredView(source, R.id.layout_exif_taken_time, "field 'takenTimeLayout'");
    target.tvTakenTime = Utils.findRequiredViewAsType(source, R.id.tv_taken_time, "field 'tvTakenTime'", TextView.class);
    target.sizeLayout = Utils.findRequiredView(source, R.id.layout_exif_size, "field 'sizeLayout'");
    target.tvExifSize = Utils.findRequiredViewAsType(source, R.id.tv_exif_size, "field 'tvExifSize'", TextView.class);
    target.takenByLayout = Utils.findRequiredView(source, R.id.layout_exif_taken_by, "field 'takenByLayout'");
    target.tvTakenBy = Utils.findRequiredViewAsType(source, R.id.tv_exif_taken_by, "field 'tvTakenBy'", TextView.class);
    target.locationLayout = Utils.findRequiredView(source, R.id.layout_exif_location, "field 'locationLayout'");
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_exif_location, "field 'tvLocation'", TextView.class);
    target.filePathLayout = Utils.findRequiredView(source, R.id.layout_file_path, "field 'filePathLayout'");
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tv_file_path, "field 'tvFilePath'", TextView.class);
    target.debugInfoLayout = Utils.findRequiredView(source, R.id.layout_debug_info, "field 'debugInfoLayout'");
    target.tvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'tvDebugInfo'", TextView.class);
    target.memoLayout = Utils.findRequiredView(source, R.id.layout_memo, "field 'memoLayout'");
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewAssetDetailView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer references the view.
    this.target = null;

    target.storageLayout = null;
    target.storageLocalView = null;
    target.storageCloudView = null;
    target.takenTimeLayout = null;
    target.tvTakenTime = null;
    target.sizeLayout = null;
    target.tvExifSize = null;
    target.takenByLayout = null;
    target.tvTakenBy = null;
    target.locationLayout = null;
    target.tvLocation = null;
    target.filePathLayout = null;
    target.tvFilePath = null;
    target.debugInfoLayout = null;
    target.tvDebugInfo = null;
    target.memoLayout = null;
    target.memo = null;
  }
}
