/*
 * Marks the calling dialog as having received a JS call, then pulls params.log.data and hands it
 * to the dispatcher thread as what 6 for upload.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.MessageDispatcher;

import com.bytedance.selririx.VerifyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDataHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    ((VerifyDialog.BridgeContextImpl) context).dialog.onJsCalled();

    JSONArray data = null;
    try {
      JSONObject params = new JSONObject(msg.params);
      JSONObject log = params.optJSONObject("log");
      // When log is absent, optJSONObject returns null and this call throws; the catch leaves data
      // null, which the what-6 handler then skips.
      data = log.optJSONArray("data");
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    MessageDispatcher.Holder.instance.sendMessage(6, data);
    return null;
  }
}
