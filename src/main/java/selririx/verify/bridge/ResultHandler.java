/*
 * Finishes a verification when the page reports its outcome. It reads result, mode, type, token
 * and mobile from the params and reports the result. It then delivers the outcome once to the
 * dialog's callback and dismisses the dialog.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.EventReporter;
import selririx.verify.ResultCallback;

import captcha.query.BaseQuery;
import captcha.query.ChallengeQuery;

import com.bytedance.selririx.VerifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    String mobile = null;
    String type = null;
    int result = 0;
    String mode = null;
    String token = null;
    try {
      JSONObject params = new JSONObject(msg.params);
      result = params.optInt("result");

      mode = params.optString("mode");
      type = params.optString("type");
      token = params.optString("token");
      mobile = params.optString("mobile");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    VerifyDialog.BridgeContextImpl bridgeContext = ((VerifyDialog.BridgeContextImpl) context);
    // A result of 0 counts as success; every other value is a failure.
    boolean succ = result == 0;
    BaseQuery query = bridgeContext.dialog.query;
    // Only challenge queries report their challenge code; every other query type reports -1.
    if (query instanceof ChallengeQuery) {
      ChallengeQuery challengeQuery = (ChallengeQuery) query;
      EventReporter.reportResult(result, mode, challengeQuery.challengeCode);
    } else {
      EventReporter.reportResult(result, mode, -1);
    }

    ResultCallback cb = bridgeContext.dialog.callback;
    if (cb != null) {
      if (succ) {
        // On success the callback gets token and mobile, each an empty string if the page left it
        // out; a failure passes null data.
        JSONObject data = new JSONObject();
        try {
          data.put("token", token);
          data.put("mobile", mobile);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        bridgeContext.dialog.callback.onSuccess(result, data);
      } else {
        cb.onFail(result, null);
      }
      // Clearing the field means anything that reads callback afterwards finds null, so it is
      // invoked at most once through this path.
      bridgeContext.dialog.callback = null;
    }

    VerifyDialog dialog = bridgeContext.dialog;
    // isFinished is set before dismiss, so it already reads true while the dialog is being
    // dismissed.
    dialog.isFinished = true;
    dialog.dismiss();
    return null;
  }
}
