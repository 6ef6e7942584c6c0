/*
 * Feedback message that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. Its fields cover an id, a type, text content, a pub_date string, a uuid, an app_key,
 * and an optional image url and size. getDataStr turns pub_date, read as whole seconds, into a
 * local date-time string, and isUserMessage tells message kinds apart by type. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package cn.lorriren.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class NMessage implements Parcelable {


    /**
     * Parcelable factory; each call to createFromParcel builds a new NMessage through the Parcel
     * constructor.
     */
    public static final Creator<NMessage> CREATOR = new Creator<NMessage>() {
        @Override
        public NMessage createFromParcel(Parcel source) {
            return new NMessage(source);
        }

        @Override
        public NMessage[] newArray(int size) {
            return new NMessage[size];
        }
    };
    @SerializedName("id")
    public int id;
    @SerializedName("app_key")
    public String app_key;
    @SerializedName("type")
    public int type;
    @SerializedName("content")
    public String content;
    @SerializedName("pub_date")
    public String pub_date;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("image_width")
    public int image_width;
    @SerializedName("image_height")
    public int image_height;

    /**
     * Reads fields in the same order writeToParcel writes them: app_key, content, id,
     * image_height, image_url, image_width, pub_date, type, uuid. Reordering either side shifts
     * every later field.
     */
    public NMessage(Parcel in) {
        app_key = in.readString();
        content = in.readString();
        id = in.readInt();
        image_height = in.readInt();
        image_url = in.readString();
        image_width = in.readInt();
        pub_date = in.readString();
        type = in.readInt();
        uuid = in.readString();
    }

    /**
     * No-argument constructor, used by Gson and for building an object by hand.
     */
    public NMessage() {
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_key);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeInt(this.image_height);
        dest.writeString(this.image_url);
        dest.writeInt(this.image_width);
        dest.writeString(this.pub_date);
        dest.writeInt(this.type);
        dest.writeString(this.uuid);
    }

    /**
     * pub_date must be a decimal count of seconds; a null or non-numeric value makes Long.valueOf
     * throw NumberFormatException. For example, "90" becomes 90000 ms, which is then formatted as
     * yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public String getDataStr() {
        //时间戳转换成Date
        Date date = new Date(Long.valueOf(pub_date) * 1000L);
        //Date转换成String
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Type 0 counts as a user message; every other type value returns false.
     */
    public boolean isUserMessage() {
        return type == 0;
    }
}
