/*
 * Performs HTTP requests for the page. It parses url, method, and the optional query and data from
 * the bridge params, then builds the final URL and JSON body. It posts the request to the
 * dispatcher's background thread and replies to the page through sendResponse. A missing url or
 * method throws JSONException, which is logged and leaves the request unsent; a missing dispatcher
 * handler also leaves it unsent.
 */
package selririx.verify.bridge;

import android.os.Handler;
import android.text.TextUtils;

import selririx.verify.BridgeContext;
import selririx.verify.MessageDispatcher;
import selririx.verify.TuringManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    try {
      JSONObject request = new JSONObject(msg.params);
      String url = request.getString("url");
      String method = request.getString("method");
      JSONObject query = request.optJSONObject("query");
      JSONObject data = request.optJSONObject("data");
      // Each query key is appended after a '?' as &key=value, using the value's toString.
      if (query != null) {
        StringBuilder temp = new StringBuilder(url);
        temp.append("?");
        for (Iterator<String> it = query.keys(); it.hasNext(); ) {
          String key = it.next();
          Object value = query.get(key);
          String value1 = value == null ? null : value.toString();
          temp.append("&" + key + "=");
          temp.append(value1);
        }
        url = temp.toString();
      }
      final String finalUrl = url;

      String dataString = null;
      if (data != null) {
        dataString = data.toString();
        // On Android, JSONObject.toString escapes '/' as "\/"; this regex turns each such pair
        // back into a plain slash before sending.
        dataString = dataString.replaceAll("\\\\/", "/");
      }
      Map<String, String> headers = new HashMap<>();
      headers.put("Content-Type", "application/json; charset=utf-8");

      final Map<String, String> headerMap = headers;
      final String payload = dataString;

      Handler handler = MessageDispatcher.Holder.instance.handler;
      // Only the exact string "post" sends a body; any other method value goes out as a GET.
      if (method.equals("post")) {
        if (handler != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              // With no data, the POST carries an empty body.
              byte[] body = payload == null ? new byte[0] : payload.getBytes();
              byte[] resultData =
                  TuringManager.Holder.instance.config.httpClient.post(finalUrl, headerMap, body);
              String buffer = new String(resultData, t.z.a.a);
              sendResponse(HttpRequestHandler.this, msg, buffer);
            }
          });
        }
      } else {
        if (handler != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              byte[] resultData = TuringManager.Holder.instance.config.httpClient.get(finalUrl, headerMap);
              String buffer = new String(resultData, t.z.a.a);
              sendResponse(HttpRequestHandler.this, msg, buffer);
            }
          });
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The page gets status 1 and the parsed JSON when the body is non-empty and parses as a JSON
   * object. If parsing fails, the status is 0 and the object sent holds the raw text under
   * "content".
   */
  public static void sendResponse(HttpRequestHandler requestHandler, BridgeMessage msg, String buffer) {
    boolean isValid = !TextUtils.isEmpty(buffer);

    JSONObject json = new JSONObject();
    try {
      json.put("content", buffer);
      json = new JSONObject(buffer);
    } catch (JSONException e) {
      e.printStackTrace();
      isValid = false;
    }

    msg.sendResult(isValid ? 1 : 0, json);
  }
}
