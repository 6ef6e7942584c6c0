/*
 * Holds one VIP plan's product id, name, length and display prices, and passes it between Android
 * components as a Parcel, writing and reading its seven fields in one fixed order.
 */
package app.config

import android.os.Parcel
import android.os.Parcelable

/**
 * A VIP price plan as sold: prices are the server's display strings; [duration] is the plan
 * length in days.
 */
class PlanPrice() : Parcelable {
    var productId: String? = null
    var name: String? = null
    var duration: Long = 0L
    var originPrice: String? = null
    var currentPrice: String? = null
    var promotionPrice: String? = null
    var promotionDesc: String? = null

    /**
     * Mirrors writeToParcel field by field; any field added, removed or moved must change both, or
     * later values are read from the wrong slots.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readString()
        name = parcel.readString()
        duration = parcel.readLong()
        originPrice = parcel.readString()
        currentPrice = parcel.readString()
        promotionPrice = parcel.readString()
        promotionDesc = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(name)
        parcel.writeLong(duration)
        parcel.writeString(originPrice)
        parcel.writeString(currentPrice)
        parcel.writeString(promotionPrice)
        parcel.writeString(promotionDesc)
    }

    override fun describeContents(): Int = 0

    /**
     * Lets Parcel readers rebuild plans and arrays of them; newArray leaves every slot null.
     */
    companion object CREATOR : Parcelable.Creator<PlanPrice> {
        override fun createFromParcel(parcel: Parcel): PlanPrice = PlanPrice(parcel)

        override fun newArray(size: Int): Array<PlanPrice?> = arrayOfNulls(size)
    }
}
