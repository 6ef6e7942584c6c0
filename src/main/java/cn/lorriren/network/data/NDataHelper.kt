/*
 * Maps network responses onto domain objects and builds space-update requests. Each
 * NUpdateSpaceRequest companion factory returns a request for one space that sets a single change
 * and leaves the remaining ten constructor slots null. The profile, album and asset converters
 * read nullable wire fields. Missing numbers are replaced through orDefault, and dates go through
 * parseDate or parseCreationTime. createAsset chooses a shape from the payload the asset carries,
 * checking file, then photo, then video, and uses createResource to build the Resource in each
 * case.
 */
package cn.lorriren.network.data

import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.domain.core.entity.Resource
import cn.lorriren.domain.core.entity.getMimeIndex
import cn.lorriren.network.entity.NAsset
import cn.lorriren.network.entity.NPackTag
import cn.lorriren.network.entity.NUpdateSpaceRequest
import cn.lorriren.network.entity.NUserProfile
import cn.lorriren.network.entity.NUserSelfProfile
import cn.lorriren.user.domain.entity.Profile
import com.google.gson.internal.bind.util.ISO8601Utils
import common.ktx.orDefault
import app.util.Logger2
import core.base.utils.parseDate
import java.text.ParseException
import java.text.ParsePosition

fun NUpdateSpaceRequest.Companion.name(spaceId: Long, name: String): NUpdateSpaceRequest {
    // Constructor slots after spaceId, in order: name, cover string, cover id, members to remove,
    // admins to promote, owner id, pinned, muted, nick name, feed permission, join permission;
    // each factory below fills exactly one of them.
    return NUpdateSpaceRequest(spaceId, name, null, null, null, null, null, null, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.nickName(spaceId: Long, nickName: String): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, null, null, nickName, null, null)
}

fun NUpdateSpaceRequest.Companion.pin(spaceId: Long, pinned: Boolean): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, pinned, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.mute(spaceId: Long, muted: Boolean): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, null, muted, null, null, null)
}

fun NUpdateSpaceRequest.Companion.permissionAddFeed(spaceId: Long, feedPermission: Int): NUpdateSpaceRequest {
    // The Int is widened to Long for the feed-permission slot, so any Int value passes unchanged.
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, null, null, null, feedPermission.toLong(), null)
}

fun NUpdateSpaceRequest.Companion.updateJoinSpacePermission(spaceId: Long, permission: Int): NUpdateSpaceRequest {
    // Fills the same last slot as joinApplyPermission; the two differ only in taking an Int rather
    // than a Long.
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, null, null, null, null, permission.toLong())
}

fun NUpdateSpaceRequest.Companion.deleteMembers(spaceId: Long, removeUserIds: List<Long>): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, removeUserIds, null, null, null, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.updateManagers(spaceId: Long, promoteAdmins: List<Long>): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, promoteAdmins, null, null, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.transferOwner(spaceId: Long, ownerId: Long): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, ownerId, null, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.updateSpaceCover(spaceId: Long, cover: String): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, cover, null, null, null, null, null, null, null, null, null)
}

/**
 * This overload takes a numeric cover id and fills the id slot instead of the string cover slot,
 * so a single call never sets both.
 */
fun NUpdateSpaceRequest.Companion.updateSpaceCover(spaceId: Long, coverId: Long): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, coverId, null, null, null, null, null, null, null, null)
}

fun NUpdateSpaceRequest.Companion.joinApplyPermission(spaceId: Long, joinPermission: Long): NUpdateSpaceRequest {
    return NUpdateSpaceRequest(spaceId, null, null, null, null, null, null, null, null, null, null, joinPermission)
}

fun NUserSelfProfile.toProfile(): Profile =
    Profile(id.orDefault()).also { profile ->
        profile.name = name
        profile.gender = gender.orDefault().toInt()
        profile.countryCode = countryCode
        profile.mobile = mobile
        profile.avatarFid = avatarFid
        profile.quota = quota.orDefault()
        profile.usage = usage.orDefault()
        profile.secretDigitEnc = secretDigitEnc
        profile.secretType = secretType.orDefault().toInt()
        profile.weixinAuth = weixinAuth.orDefault()
        profile.qqAuth = qqAuth.orDefault()
        profile.createdAt = createdAt.parseDate()
        // A missing threshold becomes 0.0 rather than failing; a present one is widened to Double.
        profile.clusterThreshold = clusterThreshold?.toDouble() ?: 0.0
        profile.daysFromCreated = daysFromCreated.orDefault().toInt()
        profile.vipLevel = vipLevel.orDefault().toInt()
        profile.memberTill = memberTill.orDefault()
        profile.memberAdUrl = memberAdUrl
        profile.trashShowDays = trashShowDays.orDefault().toInt()
        profile.maxFileSize = maxFileSize.orDefault()
        profile.autoPay = autoPay.orDefault()
        profile.estimatedMediaNum = estimatedMediaNum.orDefault()
    }

// The stored profile of the same user, with what this answer carries: its name, PIN digest and
// recycle-bin days stay.
fun NUserProfile.toSdkProfile(): Profile =
    (app.login.model.ProfileManager.currentUser().takeIf { it.id == lorrirenUid.orDefault() } ?: Profile(lorrirenUid.orDefault())).also { profile ->
        profile.quota = quota.orDefault()
        profile.usage = usage.orDefault()
        profile.isNew = isNew.orDefault()
    }

/**
 * Passes true for the boolean argument only when type equals 101; a null type compares unequal and
 * gives false.
 */
fun NPackTag.toAlbum(): Album =
    Album.create(
        id.orDefault(),
        tagIdType.orDefault().toInt(),
        createdAt.parseDate(),
        displayName,
        coverMd5,
        deleted.orDefault(),
        modifiedTime.orDefault(),
        type == 101L,
        creatorId.orDefault()
    )

fun NAsset.createAsset(): Asset {
    // Epoch milliseconds, or 0 when missing or unparseable; it is later divided by 1000 into whole
    // seconds, e.g. 1_700_000_000_999 ms becomes 1_700_000_000.
    val uploadedTime = uploadedAt.parseCreationTime()
    val generatedTime = generatedAt?.parseCreationTime() ?: 0L
    val latitude = gps?.latitude?.takeIf { it.toDouble() != 0.0 }
    // A zero on either axis counts as no location: latitude 31.2 with longitude 0 gives
    // hasLocation false and a flag of 0.
    val hasLocation = latitude != null && gps?.longitude?.takeIf { it.toDouble() != 0.0 } != null
    // set when the asset has non-zero GPS coordinates
    val locationFlag = if (hasLocation) 4 else 0

    // A file payload returns early with type 0, zero dimensions, mime index 0 and no tags; c1Tags
    // are not applied on this path.
    file?.let {
        // Throws NullPointerException when the resource or its md5 is missing; the md5 also serves
        // as the resource uid.
        val fileResource = it.resource!!
        val md5 = fileResource.md5!!
        val resource = createResource(md5, fileResource.size.orDefault(), md5)
        val asset = Asset(
            resource.md5, id.orDefault(), 0.toByte(), resource.size, generatedTime, (uploadedTime / 1000).toInt(),
            0, 0, 0.toByte(), 0, 0, 0, 0, null, null, null, 3.toByte(), memo, locationFlag
        )
        encrypted?.let { isEncrypted -> asset.setEncryptedDownload(isEncrypted) }
        return asset
    }

    val resource: Resource
    val type: Int
    var duration = 0
    val photo = photo
    // Photo wins when both photo and video are present; type 1 marks a photo and 3 a video.
    if (photo != null) {
        val photoResource = photo.resource!!
        val md5 = photoResource.md5!!
        resource = createResource(md5, photoResource.size.orDefault(), md5)
        type = 1
    } else {
        // When none of file, photo or video is present, error throws IllegalStateException.
        val video = video ?: error("photo video == null, please check !!!")
        val videoResource = video.resource!!
        val md5 = videoResource.md5!!
        resource = createResource(md5, videoResource.size.orDefault(), md5)
        // meta must be present or the !! throws; only a missing duration falls back to 0.
        duration = video.meta!!.duration?.toInt() ?: 0
        type = 3
    }

    // On this path mime must be non-null, or the !! in the mime-index argument throws.
    val asset = Asset(
        resource.md5,
        id.orDefault(),
        type.toByte(),
        resource.size,
        generatedTime,
        (uploadedTime / 1000).toInt(),
        duration,
        orientation.orDefault(),
        getMimeIndex(mime!!),
        width.orDefault(),
        height.orDefault(),
        status.orDefault(),
        deletedAt.orDefault(),
        null,
        tags?.toLongArray(),
        businessInfo?.tags?.toLongArray(),
        3.toByte(),
        memo,
        locationFlag
    )
    // c1Tags are added one by one after construction, each converted to Long.
    c1Tags?.forEach { asset.insertTagTemp(it.toLong()) }
    // Encryption is set only when the server sent the flag; otherwise the Asset keeps its own
    // default.
    encrypted?.let { isEncrypted -> asset.setEncryptedDownload(isEncrypted) }
    return asset
}

fun createResource(md5: String?, size: Long, uid: String?): Resource {
    // createAsset passes the same md5 for both md5 and uid.
    return Resource().apply {
        this.md5 = md5
        this.size = size
        this.uid = uid
    }
}

fun NAsset.getExif(): Exif? {
    // Null when the asset has no photo or the photo has no exif; a missing fNumber, iso or focal
    // length takes its orDefault value, while manufacturer, model and exposure time pass through
    // as they are.
    return photo?.exif?.let {
        Exif(
            it.manufacturer,
            it.model,
            it.fNumber.orDefault(),
            it.exposureTime,
            it.iso.orDefault(),
            it.focalLength.orDefault()
        )
    }
}

fun String?.parseCreationTime(): Long {
    // Null or empty input returns 0 without logging.
    if (this.isNullOrEmpty()) {
        return 0
    }
    try {
        // ISO8601Utils.parse starts at position 0 and yields a Date whose time is in epoch
        // milliseconds.
        val time: Long = ISO8601Utils.parse(this, ParsePosition(0)).time
        return time.toLong()
    } catch (e: ParseException) {
        // The ParseException is logged and swallowed, falling through to 0, so callers get the
        // same result for bad input as for missing input.
        e.printStackTrace()
        Logger2.error("NAsset", "Can not parse creationTime in this asset")
    }

    return 0
}
