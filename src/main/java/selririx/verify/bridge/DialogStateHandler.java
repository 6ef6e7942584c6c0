/*
 * Bridge handler that reads the current dialog's query, when a dialog exists, and returns null
 * without sending any reply to the page.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.TuringManager;

import captcha.query.BaseQuery;
import captcha.query.SmsCodeQuery;

import com.bytedance.selririx.VerifyDialog;

public class DialogStateHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    VerifyDialog dialog = TuringManager.Holder.instance.getCurrentDialog();
    if (dialog != null) {
      BaseQuery query = dialog.query;
      if (query instanceof SmsCodeQuery) {
        // nothing is done for this query type
      }
    }
    return null;
  }
}
