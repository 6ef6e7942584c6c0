/*
 * Handles the dialog's back key only on key release. While the feedback view is showing, it
 * records a system-close reason. Otherwise it steps the web view back through its history, and
 * records a back-close reason only when there is no history left.
 */
package selririx.verify;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.selririx.VerifyDialog;

public class BackKeyListener implements DialogInterface.OnKeyListener {

  public final VerifyDialog dialog;

  public BackKeyListener(VerifyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int code = event.getKeyCode();
    int type = event.getAction();
    if (code == KeyEvent.KEYCODE_BACK && type == KeyEvent.ACTION_UP) {
      if (this.dialog.feedbackView.getVisibility() == View.VISIBLE) {
        this.dialog.closeReason = "turing_verify_close_fb_system";
      } else {
        WebView webView = this.dialog.webView;
        // Returning true consumes the key and keeps the dialog open; every other path returns
        // false, which lets the dialog's own back handling run.
        if (webView != null && webView.canGoBack()) {
          this.dialog.webView.goBack();
          return true;
        }
        this.dialog.closeReason = "back_close";
      }
    }
    return false;
  }
}
