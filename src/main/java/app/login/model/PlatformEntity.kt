/*
 * Stores one account's link to an outside platform as read-only values copied from the constructor
 * in init. The last four Long parameters default to 0, so callers may pass only the name, the flag
 * and the nullable strings. equals and hashCode cover all eleven properties and treat two nulls in
 * a nullable field as equal, so instances work as set members or map keys.
 */
package app.login.model

/**
 * 第三方平台关联信息实体类
 */
class PlatformEntity(platformName: String,
                     login: Boolean,
                     nickname: String?,
                     avatar: String?,
                     platformUid: String?,
                     secPlatformUid: String?,
                     createTime: String?,
                     modifyTime: Long = 0,
                     expire: Long = 0,
                     expireIn: Long = 0,
                     userId: Long = 0) {
    /**
     * 平台名称
     */
    val platformName: String

    val mLogin: Boolean

    /**
     * 平台登录的昵称
     */
    val mNickname: String?

    /**
     * 平台登录的头像地址
     */
    val mAvatar: String?

    /**
     * 平台用户id
     */
    val mPlatformUid: String?

    /**
     * 平台安全用户id
     */
    val mSecPlatformUid: String?

    /**
     * 关联创建的时间
     */
    val mCreateTime: String?

    /**
     * 关联账号修改的时间，时间戳
     */
    val mModifyTime: Long

    /**
     * access_token，有效期
     */
    val mExpire: Long

    /**
     * access_token，剩余的有效期
     */
    val mExpireIn: Long

    /**
     * 平台关联时的userId
     */
    val mUserId: Long
    /**
     * After the is check, the cast cannot yield null, so the !! below never throws. Every property
     * must match for the result to be true.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj === this) {
            return true
        }
        if (obj !is PlatformEntity) {
            return false
        }
        val that = obj as PlatformEntity?
        if (!platformName.equals(that!!.platformName)) return false
        if (mLogin != that.mLogin) return false
        if (mNickname != that.mNickname) return false
        if (mAvatar != that.mAvatar) return false
        if (mPlatformUid != that.mPlatformUid) return false
        if (mSecPlatformUid != that.mSecPlatformUid) return false
        if (mCreateTime != that.mCreateTime) return false
        if (mModifyTime != that.mModifyTime) return false
        if (mExpire != that.mExpire) return false
        if (mExpireIn != that.mExpireIn) return false
        return if (mUserId != that.mUserId) false else true
    }

    /**
     * Mirrors equals property for property with the multiplier 31. A null string adds 0, and each
     * Long adds its own hashCode, so a default of 0 adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = platformName.hashCode()
        result = 31 * result + (if (mLogin) 1 else 0)
        result = 31 * result + if (mNickname == null) 0 else mNickname.hashCode()
        result = 31 * result + if (mAvatar == null) 0 else mAvatar.hashCode()
        result = 31 * result + if (mPlatformUid == null) 0 else mPlatformUid.hashCode()
        result = 31 * result + if (mSecPlatformUid == null) 0 else mSecPlatformUid.hashCode()
        result = 31 * result + if (mCreateTime == null) 0 else mCreateTime.hashCode()
        result = 31 * result + mModifyTime.hashCode()
        result = 31 * result + mExpire.hashCode()
        result = 31 * result + mExpireIn.hashCode()
        result = 31 * result + mUserId.hashCode()
        return result
    }

    /**
     * Prints every property under its m-prefixed name, with null strings shown as null.
     */
    override fun toString(): String {
        return ("PlatformEntity(platformName=" + platformName + ", mLogin=" + mLogin + ", mNickname=" + mNickname + ", mAvatar=" + mAvatar + ", mPlatformUid=" + mPlatformUid + ", mSecPlatformUid=" + mSecPlatformUid + ", mCreateTime=" + mCreateTime + ", mModifyTime=" + mModifyTime + ", mExpire=" + mExpire + ", mExpireIn=" + mExpireIn + ", mUserId=" + mUserId + ")")
    }

    /**
     * Copies each parameter into its property: login lands in mLogin, and the other properties
     * after platformName gain an m prefix.
     */
    init {
        this.platformName = platformName
        mLogin = login
        mNickname = nickname
        mAvatar = avatar
        mPlatformUid = platformUid
        mSecPlatformUid = secPlatformUid
        mCreateTime = createTime
        mModifyTime = modifyTime
        mExpire = expire
        mExpireIn = expireIn
        mUserId = userId
    }
}
