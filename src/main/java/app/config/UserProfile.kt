/*
 * Mutable user profile passed between Android components as a Parcelable. Fields default to zero,
 * null or empty lists, and the parcel constructor assigns them in the same order writeToParcel
 * writes them.
 */
package app.config

import android.os.Parcel
import android.os.Parcelable

class UserProfile() : Parcelable {
  var userId: Long = 0L
  var name: String? = null
  var avatar: String? = null
  var phone: String? = null
  var items: List<PlanPrice> = emptyList()
  var extraItems: List<PlanPrice> = emptyList()
  var ownerInfo: TextPair? = null
  var tags: List<LabelPair> = emptyList()
  var status: Int = 0
  var email: String? = null
  var address: String? = null

  /**
   * Reads must follow writeToParcel's order exactly; a new field must be added at the same
   * position in both.
   */
  constructor(parcel: Parcel) : this() {
    userId = parcel.readLong()
    name = parcel.readString()
    avatar = parcel.readString()
    phone = parcel.readString()
    // A missing list reads back as an empty list rather than null.
    items = parcel.createTypedArrayList(PlanPrice.CREATOR) ?: emptyList()
    extraItems = parcel.createTypedArrayList(PlanPrice.CREATOR) ?: emptyList()
    status = parcel.readInt()
    email = parcel.readString()
    address = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(userId)
    parcel.writeString(name)
    parcel.writeString(avatar)
    parcel.writeString(phone)
    parcel.writeTypedList(items)
    parcel.writeTypedList(extraItems)
    parcel.writeInt(status)
    parcel.writeString(email)
    parcel.writeString(address)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<UserProfile> {
    override fun createFromParcel(parcel: Parcel): UserProfile {
      return UserProfile(parcel)
    }

    override fun newArray(size: Int): Array<UserProfile?> {
      return arrayOfNulls(size)
    }
  }
}
