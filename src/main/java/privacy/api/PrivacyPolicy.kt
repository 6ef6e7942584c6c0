/*
 * Parcelable holder for a policy's id, content, data type and version, all nullable strings. The
 * CREATOR companion rebuilds instances through the Parcel constructor.
 */
package privacy.api

import android.os.Parcel
import android.os.Parcelable

data class PrivacyPolicy(val id: String?, val content: String?, val dataType: String?, val version: String?) :
    Parcelable {
    /**
     * Reads must follow writeToParcel's order (id, content, dataType, version). Swapping two reads
     * would silently swap those fields, since a Parcel carries no field names.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeString(dataType)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyPolicy> {
        override fun createFromParcel(parcel: Parcel): PrivacyPolicy {
            return PrivacyPolicy(parcel)
        }

        override fun newArray(size: Int): Array<PrivacyPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
