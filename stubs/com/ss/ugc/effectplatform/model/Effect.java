// Stands in for the effect-platform SDK's effect model (com.ss.ugc.effectplatform.model.Effect),
// not available here: the fields the app reads from the effect list JSON, plus the folder the
// effect's package was unpacked into.
package com.ss.ugc.effectplatform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Effect implements Parcelable {
    private String id;
    private String effect_id;
    private String name;
    private UrlModel icon_url;
    private UrlModel file_url;
    private String extra;
    private String unzipPath;

    public Effect() {
    }

    protected Effect(Effect other) {
        id = other.id;
        effect_id = other.effect_id;
        name = other.name;
        icon_url = other.icon_url;
        file_url = other.file_url;
        extra = other.extra;
        unzipPath = other.unzipPath;
    }

    protected Effect(Parcel in) {
        id = in.readString();
        effect_id = in.readString();
        name = in.readString();
        icon_url = UrlModel.read(in);
        file_url = UrlModel.read(in);
        extra = in.readString();
        unzipPath = in.readString();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEffect_id() { return effect_id; }
    public void setEffect_id(String effectId) { this.effect_id = effectId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public UrlModel getIcon_url() { return icon_url; }
    public void setIcon_url(UrlModel iconUrl) { this.icon_url = iconUrl; }
    public UrlModel getFile_url() { return file_url; }
    public void setFile_url(UrlModel fileUrl) { this.file_url = fileUrl; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getUnzipPath() { return unzipPath; }
    public void setUnzipPath(String unzipPath) { this.unzipPath = unzipPath; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(effect_id);
        dest.writeString(name);
        UrlModel.write(icon_url, dest);
        UrlModel.write(file_url, dest);
        dest.writeString(extra);
        dest.writeString(unzipPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Effect(" + effect_id + ", " + name + ")";
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
