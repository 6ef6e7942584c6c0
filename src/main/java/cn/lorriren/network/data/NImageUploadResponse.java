/*
 * NResponse subtype for an image upload reply. Its data field holds the format, the width and
 * height as strings, a web_uri value and a list of url entries.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.response.NResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NImageUploadResponse extends NResponse {

    @SerializedName("data")
    public ImageUploadData data;

    public static class ImageUploadData {
        @SerializedName("format")
        public String format;

        @SerializedName("width")
        public String width;

        @SerializedName("height")
        public String height;

        @SerializedName("web_uri")
        public String webUrl;

        @SerializedName("url_list")
        public List<UrlData> urlList;
    }

    public static class UrlData {
        @SerializedName("url")
        public String url;
    }

    /**
     * True only when the inherited message equals "success" exactly; a difference in case or a
     * null message gives false.
     */
    public boolean success() {
        return "success".equals(message);
    }
}
