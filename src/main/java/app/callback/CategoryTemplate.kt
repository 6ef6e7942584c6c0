/*
 * Carries a template category between Android components by writing its name and template list to
 * a Parcel and rebuilding it from them in the same order.
 */
package app.callback

import android.os.Parcel
import android.os.Parcelable

/**
 * One tab of the template browser: a category name and its templates.
 */
data class CategoryTemplate(
    val name: String?,
    val templates: List<SynoRioTemplate>?
) : Parcelable {

    /**
     * Reads in writeToParcel's order; a null template list comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(SynoRioTemplate.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(templates)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryTemplate> {
        override fun createFromParcel(parcel: Parcel): CategoryTemplate {
            return CategoryTemplate(parcel)
        }

        override fun newArray(size: Int): Array<CategoryTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
