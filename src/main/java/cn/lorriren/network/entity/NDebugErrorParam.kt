/*
 * A parameter that carries a single errorType string, serialized under error_type.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDebugErrorParam @JvmOverloads constructor(
        @SerializedName("error_type")
        val errorType: String?
)
