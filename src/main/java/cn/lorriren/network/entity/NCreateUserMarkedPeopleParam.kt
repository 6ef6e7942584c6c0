/*
 * The parameters for creating a marked person in a space: spaceId, localPeopleId, name, relation
 * text, a cover image string, a list of NSmashCenter entries and a numeric status. Every field is
 * nullable, and Gson leaves null ones out by default.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateUserMarkedPeopleParam @JvmOverloads constructor(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("local_people_id")
    val localPeopleId: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("relation")
    val relation: String?,
    @SerializedName("cover_image")
    val coverImage: String?,
    @SerializedName("smash_centers")
    val smashCenters: List<NSmashCenter>?,
    @SerializedName("status")
    val status: Long?
)
