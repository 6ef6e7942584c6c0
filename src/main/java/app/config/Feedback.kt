/*
 * Parcelable feedback category tree built from network feedback entities. The parcel constructor
 * reads fields in the order writeToParcel writes them, with children read recursively through
 * CREATOR, so the two must change together. fromCommonFeedback converts a network node and all its
 * children depth-first into the same shape.
 */
package app.config

import android.os.Parcel
import android.os.Parcelable
import cn.lorriren.network.entity.NCommonFeedback
import app.util.CommonHelpers

class Feedback private constructor(val id: Int,
                    val name: String,
                    val value: String,
                    val beta: Int,
                    val deleteAccount: Int,
                    val children: List<Feedback>,
                    val faqImgs: List<String>) : Parcelable {
  /**
   * Field order here must mirror writeToParcel; one mismatch shifts every later read.
   */
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readInt(),
      parcel.readInt(),
      parcel.createTypedArrayList(CREATOR) ?: emptyList(),
      parcel.createStringArrayList() ?: emptyList())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(name)
    parcel.writeString(value)
    parcel.writeInt(beta)
    parcel.writeInt(deleteAccount)
    // Each child is written with its own writeToParcel, so nested levels round-trip to any depth.
    parcel.writeTypedList(children)
    parcel.writeStringList(faqImgs)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Feedback> {
    override fun createFromParcel(parcel: Parcel): Feedback {
      return Feedback(parcel)
    }

    override fun newArray(size: Int): Array<Feedback?> {
      return arrayOfNulls(size)
    }

    /**
     * Null name, value, children or image list become empty values; numeric fields pass through
     * CommonHelpers.longOrZero before narrowing to Int.
     */
    fun fromCommonFeedback(nCommonFeedback: NCommonFeedback): Feedback {
      return Feedback(
          id = CommonHelpers.longOrZero(nCommonFeedback.id).toInt(),
          name = nCommonFeedback.name ?: "",
          value = nCommonFeedback.value ?: "",
          beta = CommonHelpers.longOrZero(nCommonFeedback.beta).toInt(),
          deleteAccount = CommonHelpers.longOrZero(nCommonFeedback.deleteAccount).toInt(),
          children = ArrayList<Feedback>().apply {
            // Recursion converts every descendant; a null children list leaves this node with an
            // empty list.
            nCommonFeedback.children?.forEach { children ->
              add(fromCommonFeedback(children))
            }
          },
          faqImgs = nCommonFeedback.faqImgs ?: emptyList())
    }
  }
}
