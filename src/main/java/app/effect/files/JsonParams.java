package app.effect.files;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParams {
  public HashMap<String, Object> values = new HashMap();

  public synchronized JSONObject toJson() {
    try {
      JSONObject json = new JSONObject(values);
      return json;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
