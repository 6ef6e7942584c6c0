/*
 * Carries operator terms data for a mobile number: a brand line, a terms title and a terms
 * address, tagged with an operatorId. Three nested subclasses fix those values for particular
 * operators, and EmptyProtocol fills them with -1 and empty strings. Instances travel between
 * Android components as Parcelables. ProtocolCreator rebuilds only the base class, so a subclass
 * instance comes back as a plain OperatorProtocol carrying the same values.
 */
package app.login.model

import android.os.Parcel
import android.os.Parcelable

open class OperatorProtocol constructor(mobile: String,
                                        mOperatorId: Int,
                                        brandName: String,
                                        protocolText: String,
                                        protocolUrl: String) : Parcelable {
    val mobile: String
    val operatorId: Int
    val brandName: String
    val protocolText: String
    val protocolUrl: String

    /**
     * 中国移动认证协议
     */
    class MobileProtocol(mobile: String) : OperatorProtocol(
            mobile,
            2,
            "中国移动提供认证服务",
            "《中国移动认证服务条款》",
            "https://wap.cmpassport.com/resources/html/contract.html")

    /**
     * 中国电信认证协议
     */
    class TelecomProtocol(mobile: String) : OperatorProtocol(
            mobile,
            1,
            "天翼账号提供认证服务",
            "《天翼账号认证服务条款》",
            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true")

    /**
     * 中国联通认证协议
     */
    class UnicomProtocol(mobile: String) : OperatorProtocol(
            mobile,
            3,
            "中国联通提供认证服务",
            "《联通统一认证服务条款》",
            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")

    /**
     * 空协议
     */
    class EmptyProtocol internal constructor() : OperatorProtocol(
            "",
            -1,
            "",
            "",
            "")

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in ProtocolCreator.createFromParcel: mobile,
     * operatorId, brandName, protocolText, protocolUrl.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeInt(operatorId)
        parcel.writeString(brandName)
        parcel.writeString(protocolText)
        parcel.writeString(protocolUrl)
    }

    class ProtocolCreator : Parcelable.Creator<OperatorProtocol> {
        /**
         * Reads in the order writeToParcel wrote and maps any null string to an empty one.
         */
        override fun createFromParcel(parcel: Parcel): OperatorProtocol {
            return OperatorProtocol(
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<OperatorProtocol?> {
            return arrayOfNulls<OperatorProtocol>(size)
        }
    }

    companion object {
        /**
         * Parcelable的 CREATOR 物品
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OperatorProtocol> = ProtocolCreator()
    }

    init {
        this.mobile = mobile
        operatorId = mOperatorId
        this.brandName = brandName
        this.protocolText = protocolText
        this.protocolUrl = protocolUrl
    }
}
