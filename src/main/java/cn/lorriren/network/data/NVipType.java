/*
 * Gson-mapped membership tier. It holds an id, a title and level, ad and remaining-days strings, a
 * description, an NAction, a type string, an array of NBenefit, two arrays of NPrice, and an
 * NUpgrade with per-level till strings. Only the nested NPrice implements Parcelable, so a single
 * price can be handed between Android components but the whole tier cannot. Price amounts are kept
 * as strings exactly as received, and duration as a long.
 */
package cn.lorriren.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class NVipType {
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("vip_ad")
    public String vipAd;

    @SerializedName("vip_remain_days")
    public String vipRemainDays;

    @SerializedName("description")
    public String description;

    @SerializedName("action")
    public NAction action;

    @SerializedName("type")
    public String type;

    @SerializedName("benefit")
    public NBenefit[] benefit;

    /**
     * subPrices and prices share the NPrice shape but are mapped from separate keys; either may be
     * null when its key is missing.
     */
    @SerializedName("sub_prices")
    public NPrice[] subPrices;

    @SerializedName("prices")
    public NPrice[] prices;

    @SerializedName("upgrade")
    public NUpgrade upgrade;

    /**
     * Parcelable price entry; the Parcel constructor reads productId, name, duration, originPrice,
     * currentPrice, promotionPrice and promotionDesc in the same order writeToParcel writes them.
     */
    public static final class NPrice implements Parcelable {
        @SerializedName("product_id")
        public String productId;

        @SerializedName("name")
        public String name;

        @SerializedName("duration")
        public long duration;

        @SerializedName("origin_price")
        public String originPrice;

        @SerializedName("current_price")
        public String currentPrice;

        @SerializedName("promotion_price")
        public String promotionPrice;

        @SerializedName("promotion_desc")
        public String promotionDesc;

        /**
         * Factory required by Parcelable; createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<NPrice> CREATOR = new Creator<NPrice>() {
            @Override
            public NPrice createFromParcel(Parcel in) {
                return new NPrice(in);
            }

            @Override
            public NPrice[] newArray(int size) {
                return new NPrice[size];
            }
        };

        /**
         * No-argument constructor, used by Gson and for building a price by hand.
         */
        public NPrice() {
        }

        public NPrice(Parcel in) {
            productId = in.readString();
            name = in.readString();
            duration = in.readLong();
            originPrice = in.readString();
            currentPrice = in.readString();
            promotionPrice = in.readString();
            promotionDesc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * duration goes through writeLong and every other field through writeString; changing the
         * order here without changing the constructor corrupts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(productId);
            dest.writeString(name);
            dest.writeLong(duration);
            dest.writeString(originPrice);
            dest.writeString(currentPrice);
            dest.writeString(promotionPrice);
            dest.writeString(promotionDesc);
        }

    }

    public static final class NBenefit {
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("icon")
        public String icon;
    }

    public static final class NAction {
        @SerializedName("action")
        public String action;
        @SerializedName("name")
        public String name;
    }

    public static final class NUpgrade {
        @SerializedName("basic_member_till")
        public String basicMemberTill;
        @SerializedName("intermediate_member_till")
        public String intermediateMemberTill;
        @SerializedName("senior_member_till")
        public String seniorMemberTill;
    }
}
