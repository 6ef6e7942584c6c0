/*
 * Parameters for updating a marked person, holding separate NSmashCenter lists for additions and
 * for deletions.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * localPeopleId is the only non-null field, so a caller must always supply it. Every other value
 * may be left null.
 */
class NUpdateUserMarkedPeopleParam(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("local_people_id")
    val localPeopleId: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("relation")
    val relation: String?,
    @SerializedName("cover_image")
    val coverImage: String?,
    @SerializedName("smash_centers_to_add")
    val smashCentersToAdd: List<NSmashCenter>?,
    @SerializedName("smash_centers_to_del")
    val smashCentersToDel: List<NSmashCenter>?,
    @SerializedName("status")
    val status: Long?
)
