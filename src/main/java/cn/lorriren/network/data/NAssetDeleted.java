/*
 * Gson-mapped reply that carries an id and an ok flag, with a toString that prints both fields for
 * logging.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NAssetDeleted extends NData {

    @SerializedName("id")
    public long id;
    @SerializedName("ok")
    public boolean ok;


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NAssetDeleted{");
        sb.append("id=").append(id);
        sb.append(", ok=").append(ok);
        sb.append('}');
        return sb.toString();
    }
}
