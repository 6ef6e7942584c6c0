package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.model.ModelInfo
import i.y.c0
import o.t.a.o.a.f

/**
 * Each download event for an effect's model is turned into a single log line through c0.j. Nothing
 * is thrown, retried or changed here.
 */
class DownloadLogger : f.a {
    override fun a(effect: Effect, modelInfo: ModelInfo, exception: Exception) {
        c0.j("download model err, id: ${effect.id}, ${exception.message}")
    }

    override fun a(success: Boolean, msg: String?, duration: Long, currentPlatformVersion: String?) {
        c0.j("fetch model list: $success, msg: $msg, duration: $duration, version$currentPlatformVersion")
    }

    override fun a(effect: Effect, modelInfo: ModelInfo) {
        c0.j("download model start, id: " + effect.id)
    }

    override fun a(effect: Effect, model: ModelInfo, duration: Long) {
        c0.j("download model success, id: ${effect.id}, duration: $duration")
    }

    /**
     * effect may be null. In that case the logged id reads as null.
     */
    override fun a(effect: Effect?, exception: Exception) {
        c0.j("download model not found, id: ${effect?.id}, ${exception.message}")
    }
}
