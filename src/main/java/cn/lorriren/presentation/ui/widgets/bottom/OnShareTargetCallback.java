/*
 * Receives the ShareRequest built when a share icon in the bar is tapped.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import app.share.model.ShareRequest;

public interface OnShareTargetCallback {
    void onShare(ShareRequest shareRequest);
}
