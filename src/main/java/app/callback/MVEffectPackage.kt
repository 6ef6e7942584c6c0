package app.callback

import cn.lorriren.synorio.domain.TemplateExtraInfo
import com.ss.android.ugc.effectmanager.effect.model.Effect
import app.util.JsonUtils

/**
 * An effect package (a photo tool, or the package a movie template is made with) and the
 * settings in its extra JSON.
 */
class MVEffectPackage(val effect: Effect) {

    /**
     * Missing or malformed extra JSON gives the defaults (no sizes, no tips).
     */
    fun parseExtraInfo(): TemplateExtraInfo =
        try {
            JsonUtils.fromJson(effect.extra, TemplateExtraInfo::class.java) ?: TemplateExtraInfo()
        } catch (t: Throwable) {
            TemplateExtraInfo()
        }

    override fun toString(): String = "MVEffectPackage($effect)"
}
