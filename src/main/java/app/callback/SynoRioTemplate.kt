/*
 * Wraps a template effect with an id so it can be passed through a Parcel and compared by id
 * alone. Its extra JSON is parsed into TemplateExtraInfo on first access.
 */
package app.callback

import android.os.Parcel
import android.os.Parcelable

import cn.lorriren.synorio.domain.TemplateExtraInfo

import com.ss.ugc.effectplatform.model.Effect

import app.util.JsonUtils
import common.ext.log

data class SynoRioTemplate(
    var id: String,
    var orig: Effect
) : Parcelable {

    val effect get() = orig

    val effectId get() = orig.getEffect_id()

    val extraInfo: TemplateExtraInfo? get() = extraInfoLazy.value

    /**
     * Parsed at most once; a parse failure is logged and cached as null, so later reads return
     * null without retrying.
     */
    private val extraInfoLazy: Lazy<TemplateExtraInfo?> = lazy {
        try {
            "SynoRioTemplate.parse.extra:${orig.getExtra()}".log()
            JsonUtils.fromJson(orig.getExtra(), TemplateExtraInfo::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them, id then orig; a null from either read
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(Effect::class.java.classLoader)!!
    )

    /**
     * Two templates with the same id are equal even when their orig effects differ, and hashCode
     * uses only id to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SynoRioTemplate

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(orig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SynoRioTemplate> {
        override fun createFromParcel(parcel: Parcel): SynoRioTemplate {
            return SynoRioTemplate(parcel)
        }

        override fun newArray(size: Int): Array<SynoRioTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
