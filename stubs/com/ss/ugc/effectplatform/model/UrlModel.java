// Stands in for the effect-platform SDK's URL model (a uri and its mirror URLs), not available here.
package com.ss.ugc.effectplatform.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class UrlModel {
    private String uri;
    private List<String> url_list = new ArrayList<>();

    public String getUri() { return uri; }
    public List<String> getUrl_list() { return url_list; }
    public void setUrl_list(List<String> urlList) { this.url_list = urlList; }

    static UrlModel read(Parcel in) {
        if (in.readInt() == 0) return null;
        UrlModel m = new UrlModel();
        m.uri = in.readString();
        m.url_list = in.createStringArrayList();
        return m;
    }

    static void write(UrlModel m, Parcel dest) {
        dest.writeInt(m == null ? 0 : 1);
        if (m != null) {
            dest.writeString(m.uri);
            dest.writeStringList(m.url_list);
        }
    }
}
