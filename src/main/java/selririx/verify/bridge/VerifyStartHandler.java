/*
 * Lets the page start a new risk verification from inside the current one. It wraps the nested
 * params string in a RiskQuery with refresh and close disabled. It closes out the current dialog
 * through its dismiss listener, then starts the new verification on the same activity.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.ResultCallback;
import selririx.verify.TuringManager;

import captcha.query.BaseQuery;
import captcha.query.RiskQuery;

import com.bytedance.selririx.VerifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyStartHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    try {
      JSONObject params = new JSONObject(msg.params);
      // A missing "params" string throws JSONException, which is logged, and nothing starts.
      String paramString = params.getString("params");
      // Both outcomes reply the same way: onSuccess delegates to onFail, so the page gets status 1
      // with {"result": code} either way.
      ResultCallback callback = new ResultCallback() {
        @Override
        public void onFail(int code, JSONObject data) {
          try {
            JSONObject result = new JSONObject();
            result.put("result", code);
            msg.sendResult(1, result);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onSuccess(int code, JSONObject data) {
          onFail(code, data);
        }
      };
      VerifyDialog.BridgeContextImpl bridgeContext = (VerifyDialog.BridgeContextImpl) context;
      BaseQuery query = new RiskQuery(paramString);
      query.allowRefresh = false;
      query.allowClose = false;
      VerifyDialog dialog1 = bridgeContext.dialog;
      // The dismiss listener is called directly, without dismiss(), and before the new
      // verification starts.
      dialog1.dismissListener.onDismiss(dialog1);
      TuringManager.Holder.instance
          .startVerify(bridgeContext.dialog.query.activity, query, callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
