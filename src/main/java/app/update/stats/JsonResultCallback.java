/*
 * Callback that receives a URL together with a JSON object for it.
 */
package app.update.stats;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onResult(String url, JSONObject result);
}
