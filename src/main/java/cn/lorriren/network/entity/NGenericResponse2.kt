package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Generic reply carrying a data payload and a pagination block for paged lists.
 */
open class NGenericResponse2<Data, Pagination> : NGenericResponse1<Data>() {
    @SerializedName("pagination")
    var pagination: Pagination? = null
}
