/*
 * Tree-shaped FAQ entry that Gson reads from JSON and that is passed between Android components as
 * a Parcelable. Each entry has a name, a value, integer beta and delete_account flags, an id, a
 * list of image strings, and child entries of the same type, so one object can carry a whole
 * subtree. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 * The children are written with writeTypedList and rebuilt through CREATOR, which recurses into
 * each child.
 */
package cn.lorriren.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NFaq implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * only allocates an empty array.
     */
    public static final Creator<NFaq> CREATOR = new Creator<NFaq>() {
        @Override
        public NFaq createFromParcel(Parcel source) {
            return new NFaq(source);
        }

        @Override
        public NFaq[] newArray(int size) {
            return new NFaq[size];
        }
    };
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
    @SerializedName("beta")
    public int beta;
    @SerializedName("delete_account")
    public int delete_account;
    @SerializedName("id")
    public int id;
    @SerializedName("children")
    public List<NFaq> children;
    @SerializedName("faq_imgs")
    public List<String> faq_imgs;

    public NFaq(Parcel in) {
        name = in.readString();
        value = in.readString();
        beta = in.readInt();
        delete_account = in.readInt();
        id = in.readInt();
        // Recurses through CREATOR for each child; a null children list written by writeTypedList
        // comes back as null.
        children = in.createTypedArrayList(NFaq.CREATOR);
        faq_imgs = in.createStringArrayList();
    }

    /**
     * No-argument constructor, used when the object is built by Gson or by hand.
     */
    public NFaq() {
    }

    public int getBeta() {
        return beta;
    }

    public void setBeta(int beta) {
        this.beta = beta;
    }

    public List<NFaq> getChildren() {
        return children;
    }

    public void setChildren(List<NFaq> children) {
        this.children = children;
    }

    public int getDelete_account() {
        return delete_account;
    }

    public void setDelete_account(int delete_account) {
        this.delete_account = delete_account;
    }

    public List<String> getFaq_imgs() {
        return faq_imgs;
    }

    public void setFaq_imgs(List<String> faq_imgs) {
        this.faq_imgs = faq_imgs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeInt(this.beta);
        dest.writeInt(this.delete_account);
        dest.writeInt(this.id);
        dest.writeTypedList(this.children);
        dest.writeStringList(this.faq_imgs);
    }
}
