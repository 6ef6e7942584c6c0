/*
 * Builds the effect API settings from a Builder: most fields copy builder values with fallbacks,
 * and the environment is reduced to test or online. The HTTP client, fetcher, panel cache,
 * download cache and disk storage live in ValueHolders, so they can be swapped after construction.
 * Field initializers and init blocks run top to bottom, so later values depend on earlier ones.
 */
package app.effect.api

import effect.cache2.DiskCache
import app.effect.api.callback.Serializer
import app.effect.api.config.DefaultConfig
import effect.fetch2.EffectFetcher
import effect.fetch2.EffectFetcherImpl
import effect.fetch.compare.KeyComparator
import effect.fetch.http.HttpClient
import effect.fetch.json.JsonConverterHolder
import app.effect.api.panel.PanelCache
import app.effect.api.task.TaskRunner
import app.effect.api.util.BaseFragment
import app.executor.AsyncExecutor
import app.executor.TaskExecutor
import app.holder.ValueHolder
import app.platform.Defaults
import com.ss.ugc.effectplatform.model.algorithm.FetchModelType

class EffectConfig(builder: Builder) {

    var appId = builder.appId
    var accessKey = builder.accessKey
    var sdkVersion = builder.sdkVersion
    var channel = builder.channel
    /**
     * Any environment that does not match test or local_test yields online.
     */
    var environment = if (BaseFragment.isMatch("test", builder.environment) || BaseFragment.isMatch("local_test", builder.environment)) {
        "test"
    } else {
        "online"
    }
    var platform = builder.platform ?: "android"
    var region = builder.domain
    var domain = builder.locale ?: ""
    var userAgent: String? = null
    var versionCode = builder.versionCode ?: "0"
    var extraHeaders: String? = null
    var extraParams = builder.extraParams
    var retryCount = builder.retryCount
    var currentRetry = 0
    var fetchStrategy = builder.fetchStrategy
    /**
     * 数据请求接口
     */
    val effectListener = ValueHolder<HttpClient?>(null)
    /**
     * 面板缓存持有类
     */
    var panelCache = ValueHolder<PanelCache?>(null)
    /**
     * 下载缓存持有类
     */
    var downloadCache = ValueHolder<KeyComparator?>(null)
    /**
     * 线程池
     */
    var executor = builder.executor ?: AsyncExecutor()
    /**
     * 代理流程，默认是 EffectFetcherImpl
     */
    val interceptorChain = ValueHolder<EffectFetcher?>(null)
    /**
     * 磁盘缓存类
     */
    var storage = ValueHolder<DiskCache?>(null)

    init {
        AsyncExecutor()
    }

    /**
     * This is declared after executor, so it wraps the builder's executor or the AsyncExecutor
     * fallback.
     */
    var taskExecutor = TaskRunner(false, executor, null)

    var apiPath = "/effect/api"

    var token: String? = null

    var userId = builder.userId
    var tags: List<String>? = null
    var extra = builder.extra
    var modelType = builder.modelType
    var sessionKey: String? = null
    var env: Env? = null
    /**
     * Without a builder algorithm, this joins domain (the builder's locale or empty) with the
     * platform path separator and algorithm.
     */
    var algorithm = builder.algorithm
        ?: "${domain}${Defaults.pathSeparator}algorithm"

    val defaultConfig = DefaultConfig
    val serializer = Serializer()
    var cacheLimit: Int? = null

    init {
        effectListener.value = builder.effectListener
        // A supplied interceptor wins; otherwise EffectFetcherImpl is built with this config
        // before panelCache and storage are set below.
        interceptorChain.value = if (builder.interceptor != null) builder.interceptor else EffectFetcherImpl(this)
        // Both holders start empty, since the builder has no field for them.
        panelCache.value = null
        storage.value = null
    }


    enum class Env {
        TEST,
        ONLINE
    }

    /**
     * Mutable bag of constructor inputs; unset fields fall back in EffectConfig, e.g. platform to
     * android and versionCode to 0.
     */
    class Builder {

        var appId: String? = null

        var accessKey: String? = null

        var sdkVersion: String? = null

        var channel: String? = null

        var versionCode: String? = null

        var effectListener: HttpClient? = null

        var environment: String? = null

        var platform: String? = null

        var domain: String? = null

        var locale: String? = null

        var interceptor: EffectFetcher? = null

        var fetchStrategy: JsonConverterHolder? = null

        /**
         * EffectConfig keeps this same map reference, so later edits to it show in the built
         * config.
         */
        var extraParams = HashMap<String, String>()

        var retryCount = 3

        var executor: TaskExecutor? = null

        var algorithm: String? = null

        var userId: String? = null

        var extra: Any? = null

        var modelType = FetchModelType.ORIGIN
    }
}
