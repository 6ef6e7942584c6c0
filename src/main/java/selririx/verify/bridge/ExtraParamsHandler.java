/*
 * Flattens the bridge params object into a string map and hands it to EventReporter as extra
 * parameters; params that fail to parse are logged and ignored.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.EventReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraParamsHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    try {
      JSONObject params = new JSONObject(msg.params);
      Map<String, String> map = new HashMap<>();
      for (Iterator<String> it = params.keys(); it.hasNext(); ) {
        String key = it.next();
        Object object = params.opt(key);
        // Nested objects and arrays become their JSON text, and an explicit JSON null becomes the
        // string "null", because opt returns JSONObject.NULL rather than null.
        String value = object == null ? null : object.toString();
        map.put(key, value);
      }
      EventReporter.setExtraParams(map);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
