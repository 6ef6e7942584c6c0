/*
 * Parcelable wrapper around one nullable id string. writeToParcel writes the id and the Parcel
 * constructor reads it back. The companion is named CREATOR because Android looks up Parcelable
 * creators through that static field.
 */
package privacy.api

import android.os.Parcel
import android.os.Parcelable

data class PrivacyPoint(val id: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyPoint> {
        override fun createFromParcel(parcel: Parcel): PrivacyPoint {
            return PrivacyPoint(parcel)
        }

        override fun newArray(size: Int): Array<PrivacyPoint?> {
            return arrayOfNulls(size)
        }
    }
}
