/*
 * Collects key-value pairs in a public map and converts them to a JSONObject, returning null if
 * the conversion throws.
 */
package app.effect.files;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParams {
  public HashMap<String, Object> values = new HashMap();

  public synchronized JSONObject toJson() {
    try {
      return new JSONObject(values);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
