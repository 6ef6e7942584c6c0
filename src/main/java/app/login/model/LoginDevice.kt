/*
 * Holds one logged-in device record as read-only properties copied from the constructor, with
 * value equality, hashing and a string form over all fifteen of them. Its natural order puts
 * devices with isLocalDevice set after the others and orders the rest by lastUseTimestamp. Sorting
 * ascending therefore lists the oldest remote device first and local devices last. That order
 * reads only those two properties, so it does not agree with equals: two different devices with
 * the same timestamp compare as 0.
 */
package app.login.model

class LoginDevice(did: Long,
                  didStr: String,
                  createTime: String,
                  lastUseTime: String,
                  deviceName: String,
                  loginStatus: Boolean,
                  os: String,
                  loginType: String,
                  lastUseTimestamp: Int,
                  appId: Int,
                  deviceType: Int,
                  hasRisk: Boolean,
                  riskLevel: Int,
                  location: String,
                  isLocalDevice: Boolean) : Comparable<LoginDevice?> {
    /**
     * deviceId
     */
    val did: Long

    /**
     * deviceId 字符串
     */
    val didStr: String

    /**
     * 创建时间
     */
    val createTime: String

    /**
     * 最后使用时间
     */
    val lastUseTime: String

    /**
     * 设备名称
     */
    val deviceName: String

    /**
     * 登录状态
     */
    val loginStatus: Boolean

    /**
     * 系统
     */
    val os: String

    /**
     * 登录方式
     */
    val loginType: String

    /**
     * 最后一次使用时间
     */
    val lastUseTimestamp: Int

    /**
     * AppId
     */
    val appId: Int

    /**
     * 设备类型
     */
    val deviceType: Int

    /**
     * 设备存在风险
     */
    val hasRisk: Boolean

    /**
     * 风险信息
     */
    val riskLevel: Int

    /**
     * 设备位置信息
     */
    val location: String

    /**
     * 是否是本地设备
     */
    val isLocalDevice: Boolean

    /**
     * The cases are checked in sequence. A null other gives -1, and the same instance gives 0. A
     * local this is greater than anything, and a local other is greater than this. Otherwise
     * timestamps decide: for example, non-local devices with lastUseTimestamp 100 and 200 give -1
     * for the first against the second.
     */
    override fun compareTo(other: LoginDevice?): Int {
        if (other == null) return -1
        if (this === other) return 0
        if (this.isLocalDevice) return 1
        if (other.isLocalDevice) return -1
        return this.lastUseTimestamp.compareTo(other.lastUseTimestamp)
    }

    /**
     * Compares every property in declaration order and stops at the first difference; any change
     * to the property list must be mirrored here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginDevice) return false
        val that = other
        if (did != that.did) return false
        if (didStr != that.didStr) return false
        if (createTime != that.createTime) return false
        if (lastUseTime != that.lastUseTime) return false
        if (deviceName != that.deviceName) return false
        if (loginStatus != that.loginStatus) return false
        if (os != that.os) return false
        if (loginType != that.loginType) return false
        if (lastUseTimestamp != that.lastUseTimestamp) return false
        if (appId != that.appId) return false
        if (deviceType != that.deviceType) return false
        if (hasRisk != that.hasRisk) return false
        if (riskLevel != that.riskLevel) return false
        if (location != that.location) return false
        return isLocalDevice == that.isLocalDevice
    }

    /**
     * Uses the same properties and order as equals, folded with the multiplier 31. Booleans add 1
     * or 0, and the hashCode of the Long did mixes its high and low 32 bits.
     */
    override fun hashCode(): Int {
        var result = did.hashCode()
        result = 31 * result + didStr.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + lastUseTime.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + (if (loginStatus) 1 else 0)
        result = 31 * result + os.hashCode()
        result = 31 * result + loginType.hashCode()
        result = 31 * result + lastUseTimestamp.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + (if (hasRisk) 1 else 0)
        result = 31 * result + riskLevel.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + (if (isLocalDevice) 1 else 0)
        return result
    }

    /**
     * Lists every property as name=value in declaration order.
     */
    override fun toString(): String {
        return "LoginDevice(did=$did, " +
                "didStr=$didStr, " +
                "createTime=$createTime, " +
                "lastUseTime=$lastUseTime, " +
                "deviceName=$deviceName, " +
                "loginStatus=$loginStatus, " +
                "os=$os, " +
                "loginType=$loginType, " +
                "lastUseTimestamp=$lastUseTimestamp, " +
                "appId=$appId, " +
                "deviceType=$deviceType, " +
                "hasRisk=$hasRisk, " +
                "riskLevel=$riskLevel, " +
                "location=$location, " +
                "isLocalDevice=$isLocalDevice)"
    }

    /**
     * Assigns the plain constructor parameters to the same-named read-only properties; each
     * property is set here exactly once.
     */
    init {
        this.did = did
        this.didStr = didStr
        this.createTime = createTime
        this.lastUseTime = lastUseTime
        this.deviceName = deviceName
        this.loginStatus = loginStatus
        this.os = os
        this.loginType = loginType
        this.lastUseTimestamp = lastUseTimestamp
        this.appId = appId
        this.deviceType = deviceType
        this.hasRisk = hasRisk
        this.riskLevel = riskLevel
        this.location = location
        this.isLocalDevice = isLocalDevice
    }
}
