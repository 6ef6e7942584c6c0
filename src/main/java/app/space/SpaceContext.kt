/*
 * Identifies a space by type, user id, space id and test source. A key string built from these
 * fields drives equality and hashing. Share contexts register themselves in shareSpaces when
 * constructed, and ofShare reuses a registered one before building a new one. The companion's
 * factory, mySpace and secureSpace are lateinit, so each must be assigned before it is first read.
 */
package app.space

import java.io.Serializable
import app.util.Logger2

class SpaceContext(@JvmField val spaceType: SpaceType, val uid: String = INVALID_UID, val spaceId: ID = 0,
                   val testSrc: String = "") : Serializable {

    /**
     * Built on first use and then reused. All inputs are vals, so the cached value stays valid.
     */
    private var cachedKey: String? = null
    init {
        // Registering in init means a newer share context with the same spaceId replaces the
        // earlier map entry.
        if (isShareSpace) {
            shareSpaces[spaceId] = this
        }
    }

    companion object {
        const val INVALID_UID = "guest"

        @JvmStatic
        lateinit var spaceContextFactory: SpaceContextFactory

        // lateinit var 延迟绑定
        @JvmStatic
        @Volatile
        lateinit var mySpace: SpaceContext

        @JvmStatic
        @Volatile
        lateinit var secureSpace: SpaceContext

        @JvmStatic
        val shareSpaces = mutableMapOf<ID, SpaceContext>()

        @JvmStatic
        fun ofShare(id: ID): SpaceContext {
            // A non-positive id only logs a warning; the lookup or creation still goes ahead.
            if (id <= 0) { Logger2.warn("SpaceContext", "invalid share id $id") }
            // Needs spaceContextFactory to be set. A context created here adds itself to
            // shareSpaces through init.
            return shareSpaces[id] ?: SpaceContext(SpaceType.SHARE, spaceContextFactory.getUserId(), id)
        }
    }

    fun buildKey(): String {
        cachedKey?.let {
            return it
        }

        buildString {
            // Uses the enum ordinal, so reordering SpaceType changes every key. For example, MY,
            // "guest", 0, "a/b" gives "0-guest-0-a-b".
            append(spaceType.ordinal)
            append("-")
            append(uid)
            append("-")
            append(spaceId)
            append("-")
            append(testSrc.replace("/", "-"))
        }.let {
            cachedKey = it
            return it
        }
    }

    val isMySpace: Boolean
        get() = this.spaceType == SpaceType.MY

    val isPrivacySpace: Boolean
        get() = this.spaceType == SpaceType.PRIVACY

    val isShareSpace: Boolean
        get() = this.spaceType == SpaceType.SHARE

    /** Shared spaces show the asset memo without letting it be edited (PreviewAssetDetailView). */
    val isReadOnly: Boolean
        get() = isShareSpace

    override fun equals(other: Any?): Boolean {
        return if (other is SpaceContext) {
            // Two contexts are equal when their keys match, even if they are separate instances.
            other.buildKey() == buildKey()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return buildKey().hashCode()
    }

    override fun toString(): String {
        return "SpaceContext(spaceType=$spaceType, uid=$uid, spaceId=$spaceId, testSrc=$testSrc)"
    }

    enum class SpaceType {
        MY,
        PRIVACY,
        SHARE,
        TEST // 通常用于做测试
    }
}
