/*
 * Declares one callback that receives a JSON object as its result.
 */
package app.refresh.callback;

import org.json.JSONObject;

public interface DataCallback {

  void onResult(JSONObject data);
}
