/*
 * Gson-mapped NData carrying a media_bloom_md5 string and a max_media_id, with toString printing
 * both for logs.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NValidateResult extends NData {

    @SerializedName("media_bloom_md5")
    public String media_bloom_md5;
    /**
     * max_media_id is a long and stays 0 when its key is absent.
     */
    @SerializedName("max_media_id")
    public long max_media_id;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NValidateResult{");
        sb.append("media_bloom_md5=").append(media_bloom_md5);
        sb.append("max_media_id=").append(max_media_id);
        sb.append('}');
        return sb.toString();
    }
}
