/*
 * Resizes the calling dialog's web view to the w and h sent by the page. Both fields are required;
 * if either is missing or not a number, the error is logged and nothing is resized.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;

import com.bytedance.selririx.VerifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    try {
      JSONObject params = new JSONObject(msg.params);
      int w = params.getInt("w");
      int h = params.getInt("h");
      VerifyDialog dialog = ((VerifyDialog.BridgeContextImpl) context).dialog;
      VerifyDialog.resizeWebView(dialog, w, h, false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
