package o.g.w.a.e.h;

import org.json.JSONObject;

/**
 * Stands in for the passport SDK's response of an account call (not published): {@code b}
 * success, {@code d} error code, {@code f} error message, {@code n} the answer's data.
 */
public class c {
    public boolean b;
    public int d;
    public String f;
    public JSONObject n = new JSONObject();
}
