/*
 * Reveals the verify dialog once its content is ready, and does nothing if the dialog is already
 * closed. It hides the loading spinner and dims the background only as the query allows. It then
 * shows either the feedback panel or the sized web view.
 */
package selririx.verify;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.selririx.VerifyDialog;

public class ShowDialogTask implements Runnable {

  public final VerifyDialog dialog;
  public final boolean fullScreen;
  public final int width;
  public final int height;
  public final ViewGroup.LayoutParams params;

  public ShowDialogTask(VerifyDialog dialog, boolean fullScreen, ViewGroup.LayoutParams params, int width,
      int height) {
    super();
    this.dialog = dialog;
    this.fullScreen = fullScreen;
    this.params = params;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    if (dialog.isClosed) {
      return;
    }

    if (dialog.query.allowRefresh) {
      dialog.loadingView.clearAnimation();
      dialog.loadingView.setVisibility(View.GONE);
    }
    if (dialog.query.allowClose) {
      dialog.backgroundView.setBackgroundColor(
          0x88000000);
    }
    // fullScreen swaps the web view out for the feedback message; otherwise the caller's params
    // object is resized in place and reapplied to the web view.
    if (fullScreen) {
      dialog.feedbackView.setVisibility(View.VISIBLE);
      dialog.feedbackText.setText(dialog.feedbackMessage);
      dialog.webView.setVisibility(View.GONE);
    } else {
      params.width = width;
      params.height = height;
      dialog.webView.setLayoutParams(params);
      dialog.webView.setVisibility(View.VISIBLE);
    }
  }
}
