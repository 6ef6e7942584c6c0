/*
 * Each overload of a is told apart by its parameter list: download error, model list fetch result,
 * download start, download success with duration, and model not found.
 */
package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.model.ModelInfo
import app.util.CommonHelpers
import o.t.a.o.a.f

/**
 * Each download event for an effect's model is turned into a single log line through CommonHelpers.logDebug. Nothing
 * is thrown, retried or changed here.
 */
class DownloadLogger : f.a {
    override fun a(effect: Effect, modelInfo: ModelInfo, exception: Exception) {
        CommonHelpers.logDebug("download model err, id: ${effect.id}, ${exception.message}")
    }

    override fun a(success: Boolean, msg: String?, duration: Long, currentPlatformVersion: String?) {
        // The version is printed right after the word "version", with no separator.
        CommonHelpers.logDebug("fetch model list: $success, msg: $msg, duration: $duration, version$currentPlatformVersion")
    }

    override fun a(effect: Effect, modelInfo: ModelInfo) {
        CommonHelpers.logDebug("download model start, id: " + effect.id)
    }

    override fun a(effect: Effect, model: ModelInfo, duration: Long) {
        CommonHelpers.logDebug("download model success, id: ${effect.id}, duration: $duration")
    }

    /**
     * The effect may be null here, in which case the id prints as "null".
     */
    override fun a(effect: Effect?, exception: Exception) {
        CommonHelpers.logDebug("download model not found, id: ${effect?.id}, ${exception.message}")
    }
}
