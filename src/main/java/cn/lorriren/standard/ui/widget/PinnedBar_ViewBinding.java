/*
 * Looks up the four child views of a PinnedBar by id and stores them in its public fields, failing
 * with the quoted field name if one is missing or of the wrong type. unbind nulls those fields,
 * and a second unbind throws.
 */
package cn.lorriren.standard.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorriren.standard.ui.R;

public class PinnedBar_ViewBinding implements Unbinder {
  public PinnedBar target;

  public PinnedBar_ViewBinding(PinnedBar target) {
    // The bar is its own view source because it inflates its layout into itself.
    this(target, target);
  }

  public PinnedBar_ViewBinding(PinnedBar target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.remote_icon, "field 'iconView'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'action'", TextView.class);
  }

  @Override
  public void unbind() {
    PinnedBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.iconView = null;
    target.info = null;
    target.action = null;
  }
}
