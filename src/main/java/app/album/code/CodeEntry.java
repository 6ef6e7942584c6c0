/*
 * Gson-mapped pair holding a code and its name, read from the JSON keys "code" and "name".
 */
package app.album.code;

import com.google.gson.annotations.SerializedName;

public class CodeEntry {

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;
}
