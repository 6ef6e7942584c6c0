/*
 * Declares a listener told when ready and given refreshed JSON with a backup flag.
 */
package app.refresh.callback;

import org.json.JSONObject;

public interface RefreshListener {

  void onReady();

  void onRefresh(JSONObject data, boolean fromBackup);
}
