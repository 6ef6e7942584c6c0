/*
 * Forwards a page log to EventReporter.onEvent, using the "event" field as the name (an empty
 * string when absent) and the whole params object as data.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    try {
      JSONObject params = new JSONObject(msg.params);
      EventReporter.onEvent(params.optString("event"), params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
