/*
 * Gson-mapped record of a person marked within a space, holding a name, relation, cover URL,
 * numeric status and a list of NPackedSmashCenter. Here relation is a plain string, unlike the
 * NPeopleRelation object that NPeopleMeta uses.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPackedUserMarkedPeople(
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("local_people_id") val localPeopleId: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("relation") val relation: String?,
    @SerializedName("smash_centers") val smashCenters: List<NPackedSmashCenter>?,
    @SerializedName("cover_url") val coverUrl: String?,
    @SerializedName("status") val status: Long?
)
