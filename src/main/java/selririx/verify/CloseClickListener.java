/*
 * Shared click handler for the feedback buttons: it tags the dialog's close reason by button id,
 * leaves the reason unchanged for any other id, and dismisses the dialog in every case.
 */
package selririx.verify;

import android.view.View;

import com.bytedance.selririx.R;
import com.bytedance.selririx.VerifyDialog;

public class CloseClickListener implements View.OnClickListener {
  public final VerifyDialog dialog;

  public CloseClickListener(VerifyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_feedback_close) {
      dialog.closeReason = "turing_verify_close_fb_close";
    } else if (id == R.id.btn_feedback) {
      dialog.closeReason = "turing_verify_close_fb_feedback";
    }
    dialog.dismiss();
  }
}
