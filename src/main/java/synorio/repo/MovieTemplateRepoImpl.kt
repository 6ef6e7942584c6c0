/*
 * Implements MvAlgorithm in two styles: suspend loaders that wrap callback-driven requests in
 * suspendCoroutine, and blocking analyze methods that post a photo as multipart form data and turn
 * the JSON reply into output files and result entries. Construction runs a one-time global setup
 * unless f.c() returns true, and throws if f.l is already set. Each suspend loader creates a new
 * j_2, passes it a fresh buildConfiguration result and hands the request a callback class that
 * resumes the coroutine. getHeaders also builds a configuration, so both analyze methods trigger
 * its directory creation and FetcherWrapper construction.
 */
package synorio.repo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64

import cn.lorriren.synorio.domain.EffectImageResponse
import cn.lorriren.synorio.domain.EffectVideoResponse
import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmInfo
import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

import com.google.gson.Gson
import com.google.gson.internal.Primitives
import com.google.gson.stream.JsonReader
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.effectmanager.link.model.host.Host
import com.ss.android.vesdk.VEMVAlgorithmConfig
import com.ss.android.vesdk.VESDK
import com.ss.android.vesdk.VEUtils
import com.ss.ugc.effectplatform.model.Effect

import common.util.ToastUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import app.error.LoadException
import app.callback.CategoryTemplate
import app.callback.MVEffectPackage
import app.callback.MvAlgorithm
import app.callback.SynoRioTemplate
import app.util.Logger2 as Logger
import app.prefs.AppPrefs

import o.t.a.o.a.e
import o.t.a.o.a.f
import o.t.a.o.a.i_2
import o.t.a.o.a.j_2
import o.t.b.a.u.v_2
import o.t.b.a.v.l_2

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * packageDir holds template packages and is prepared on construction; transformDir receives the
 * decoded analysis files; accessKey and appVersion feed both the global setup and every
 * configuration.
 */
class MovieTemplateRepoImpl(
    private val context: Context,
    private val packageDir: String,
    private val transformDir: String,
    private val accessKey: String = "",
    panel: String = "test",
    private val appVersion: String = "1",
    httpClient: OkHttpClient = OkHttpClient()
) : MvAlgorithm {

    /**
     * Runs on each construction; ensureDir is called on packageDir either way, but the setup block
     * below is skipped when f.c() returns true.
     */
    init {
        ToastUtils.log("MovieTemplateRepoImpl.init")
        ToastUtils.ensureDir(packageDir, true)
        if (!f.c()) {
            // Each setting is written twice, to a builder field and to the matching field of
            // builder.r, both from the same local value so the two copies agree.
            val builder = e.a()
            builder.a = context.assets
            val jsonConverter = JsonConverter()
            builder.e = jsonConverter
            builder.r.g = o.t.b.a.l.e.a(o.t.a.o.a.a0.d(jsonConverter))
            builder.i = "33"
            builder.r.e = "33"
            builder.j = accessKey
            builder.r.a = accessKey
            val deviceType = Build.MODEL
            builder.g = deviceType
            builder.r.j = deviceType
            val hosts = listOf(Host(""))
            builder.d.addAll(hosts)
            if (hosts.isNotEmpty()) {
                builder.r.q = hosts[0].itemName
            }
            builder.h = "9.9.0"
            builder.r.b = ""
            val workspace = File(context.filesDir, "effect_model").absolutePath
            builder.b = workspace
            builder.r.l = workspace
            val netWorker = HttpStreamFetcher()
            builder.c = netWorker
            builder.r.f = o.t.a.o.a.a0.e(netWorker)
            // This five-thread pool belongs to the global setup and is separate from the
            // per-instance executor field.
            val executor = Executors.newFixedThreadPool(5)
            builder.f = executor
            builder.r.n = o.t.a.o.a.a0.b(executor)
            builder.m = DownloadLogger()
            val config = e(builder, null)
            // Checked only after the configuration is built: if f.l is already set, construction
            // fails with IllegalStateException and nothing is stored.
            if (f.l != null) {
                throw IllegalStateException("Duplicate initialization")
            }
            val support = f(config)
            f.l = support
            // The cache is made from support.e_3, stored on support.i and given support.k, which
            // are among the values FetcherWrapper later passes to its fetcher.
            val cache = o.t.a.o.a.u.c(support.e_3)
            support.i = cache
            cache.d_3 = support.k
            val platform = l_2.ANDROID
            if (platform == l_2.ANDROID) {
                o.t.b.a.f.a = f::a
            }
        }
    }

    /**
     * Suspends until BoolCallback is invoked: success resumes with true and failure throws
     * LoadException, so the result is never false.
     */
    override suspend fun checkMedia(signature: String, fromLocal: Boolean): Boolean {
        return suspendCoroutine { continuation ->
            val effectManager = j_2()
            // The configuration call sits inside the log message, so it runs on every call;
            // dropping the log line drops that call too, and the same holds in every loader below.
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager.inited:${effectManager.a(buildConfiguration())}")
            val callback = BoolCallback(continuation)
            if (effectManager.h && effectManager.g != null) {
                // Effect platform path: register the listener under a task id and queue the fetch task
                val effectIds = ArrayList<String>()
                effectIds.add(signature)
                val platform = effectManager.g
                val listener = o.t.a.o.a.a0.g_2(callback)
                val repository = platform.c_3.value as o.t.b.a.s.g_2
                // A fresh UUID keys the listener map and is passed to the task created next,
                // linking the queued task to this callback; the listener is registered before the
                // task is queued.
                val taskId = UUID.randomUUID().toString()
                repository.a.G.a.put(taskId, listener)
                val task = o.t.b.a.u.u_2(repository.a, "", taskId, effectIds, fromLocal, null)
                repository.a.x?.a(task)
            } else {
                if (effectManager.f_3 != null && effectManager.c != null) {
                    // Legacy effect manager path
                    val fetcher = effectManager.c as o.t.a.o.a.z.c.e.e
                    val taskId = UUID.randomUUID().toString()
                    val listeners = fetcher.b_3.a.w
                    // The listener map is created lazily as a ConcurrentHashMap when absent; the
                    // callback is then stored under a new UUID that the task also receives.
                    if (listeners.e == null) {
                        listeners.e = ConcurrentHashMap()
                    }
                    listeners.e.put(taskId, callback)
                    val task = o.t.a.o.a.z.d.b.c.f(fetcher.b_3, "", taskId, fetcher.c, signature, fromLocal)
                    fetcher.a.o_3.a(task)
                } else {
                    // With neither path available, the failure is delivered through the same
                    // callback, so the caller gets a LoadException instead of staying suspended.
                    callback.a(o.t.a.o.a.v.q.c(IllegalStateException("EffectManager had not been initialized")))
                }
            }
        }
    }

    /**
     * Runs on the calling thread: uploads the photo with the algorithm name and optional parameter
     * JSON, then turns the reply's video into up to two results, a decoded video file first and
     * its JSON configuration second. Any exception is logged and whatever was collected so far is
     * returned, so a failed request or parse yields an empty list.
     */
    override fun analyze(
        transformedPhotoPath: String,
        mvAlgorithmItem: MvAlgorithmItem
    ): List<MvAlgorithmResult> {
        val result = ArrayList<MvAlgorithmResult>()
        try {
            val transformedPhoto = File(transformedPhotoPath)
            Logger.info(TAG, "transformedPhoto: ${transformedPhoto.absolutePath}")
            // The output file is named after the photo without its extension and placed in
            // transformDir; for /a/b/face.jpg it is a file named face, truncated and rewritten on
            // each run.
            val algorithmResultFilePath = transformedPhoto.nameWithoutExtension + ""
            val algorithmicVideo = File(transformDir, algorithmResultFilePath)
            val headers = getHeaders()
            val postRequest = HttpStreamFetcher.PostRequest(
                "POST", "https://effect-api.example/media/api/pic/video"
            )

            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            val imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), transformedPhoto)
            builder.addFormDataPart("file", transformedPhoto.name, imgBody)
            builder.addFormDataPart("algorithm", mvAlgorithmItem.algorithmName)
            if (mvAlgorithmItem.algorithmParamJson != null) {
                builder.addFormDataPart("conf", mvAlgorithmItem.algorithmParamJson)
            }
            postRequest.body = builder.build()
            postRequest.headers = headers
            Logger.info(TAG, "EffectRequest")
            // parseJson reads the whole response stream into EffectVideoResponse and closes it; a
            // parse error reaches the outer catch.
            val response = Gson().parseJson<EffectVideoResponse>(HttpStreamFetcher().a(postRequest))
            Logger.info(TAG, "EffectRequest ok!!!")
            val algorithmResult = response.data
            if (algorithmResult != null) {
                val video = algorithmResult.video
                if (video != null) {
                    val content = video.content
                    if (content != null) {
                        // The decoded bytes, not the Base64 text, are what gets written to the
                        // output file.
                        val decode = Base64.decode(content, Base64.DEFAULT)
                        Logger.info(TAG, Arrays.toString(decode))
                        // 本地存储
                        try {
                            if (!algorithmicVideo.exists()) {
                                algorithmicVideo.createNewFile()
                            }
                            val fos = FileOutputStream(algorithmicVideo)
                            val bos = BufferedOutputStream(fos)
                            bos.write(decode)
                            bos.flush()
                            bos.close()
                        } catch (e: Exception) {
                            Logger.error(TAG, e)
                        }
                        // A missing algorithm id becomes an empty string rather than null.
                        val uuId = video.algorithm.orEmpty()
                        result.add(
                            MvAlgorithmResult(
                                uuId,
                                algorithmicVideo.absolutePath,
                                VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_VIDEO
                            )
                        )
                    }
                    // Checked independently of content, so a reply carrying only video_conf yields
                    // a single JSON entry.
                    val videoConf = video.video_conf
                    if (videoConf != null) {
                        result.add(
                            MvAlgorithmResult(
                                video.algorithm.orEmpty(),
                                videoConf,
                                VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_JSON
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

        return result
    }

    /**
     * Resolves through TemplatePackageCallback, which resumes with the package for effectId, or
     * throws when the result is null or the request fails.
     */
    override suspend fun fetchEffectPackage(effectId: String): MVEffectPackage {
        return suspendCoroutine { continuation ->
            ToastUtils.logEvent("getTemplatePackage")
            val effectManager = j_2()
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager: ${effectManager.a(buildConfiguration())}")
            effectManager.a(effectId, TemplatePackageCallback(continuation, this, effectId))
        }
    }

    /**
     * Builds one CategoryTemplate per category response, in response order, then inserts a leading
     * entry holding all_category_effects; two category responses give a list of three with the
     * combined entry at index 0.
     */
    override suspend fun loadCategories(): List<CategoryTemplate> {
        return suspendCoroutine { continuation ->
            val effectManager = j_2()
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager.inited:${effectManager.a(buildConfiguration())}")
            effectManager.a("", false, object : o.t.a.o.a.z.b.c {

                override fun a(result: Any?) {
                    val response = result as EffectChannelResponse
                    ToastUtils.log("getAllCategoryTemplates.onSuccess" + ":${response.category_responses}")
                    val categories = response.category_responses.map { category ->
                        CategoryTemplate(
                            category.name,
                            category.total_effects.map {
                                SynoRioTemplate(it.id, it)
                            }
                        )
                    }.toMutableList()
                    categories.add(
                        0,
                        CategoryTemplate("", toTemplateList(response.all_category_effects))
                    )
                    continuation.resume(categories)
                }

                override fun a(failed: o.t.a.o.a.v.q.c) {
                    continuation.resumeWithException(LoadException(failed.a_4, failed.b))
                }
            })
        }
    }

    /**
     * Declared after the init block, so it is still unset while init runs; only buildConfiguration
     * reads it, later. Each repository instance owns its own five-thread pool.
     */
    private val executor = Executors.newFixedThreadPool(5)

    /**
     * Builds a new configuration on every call instead of caching one, so the panel follows the
     * current AppPrefs flag: test when isMovieTemplateChannelTest is set, online otherwise. As in
     * init, each value goes to a builder field and to the matching field of it.y.
     */
    fun buildConfiguration(): i_2 {
        val buildConfig = i_2.a().also {
            it.a = accessKey
            it.y.a = accessKey
            val panel =
                if (AppPrefs.getInstance().isMovieTemplateChannelTest) {
                    "test"
                } else {
                    "online"
                }
            it.e = panel
            it.y.h = panel
            val effectSdkVersion = VESDK.getEffectSDKVer()
            it.b_3 = effectSdkVersion
            it.y.b = effectSdkVersion
            it.c = appVersion
            it.y.c = appVersion
            it.f = "android"
            it.y.i = "android"
            val deviceType = Build.DEVICE
            it.g = deviceType
            it.y.j = deviceType
            it.d = "modeo"
            it.y.d = "modeo"
            it.o_3 = 3
            it.y.m = 3
            val jsonConverter = JsonConverter()
            it.m = jsonConverter
            it.y.g = o.t.b.a.l.e.a(o.t.a.o.a.a0.d(jsonConverter))
            val netWorker = HttpStreamFetcher()
            it.l = netWorker
            it.y.f = o.t.a.o.a.a0.e(netWorker)
            it.s = executor
            it.y.n = o.t.a.o.a.a0.c(executor)
            it.o_3 = 3
            it.y.m = 3
            // The package directory is created here when missing, so any caller of
            // buildConfiguration, getHeaders included, may create it.
            val dir = File(packageDir)
            it.i = dir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            it.y.k = dir.absolutePath
            val hosts = listOf(Host(""))
            it.w = hosts
            if (hosts.isNotEmpty()) {
                it.y.q = hosts[0].itemName
            }
            it.v = context.applicationContext
            it.y.r = context
            // A new FetcherWrapper per call; its init reuses the shared fetcher once one exists.
            it.q = FetcherWrapper()
            if ("DownloadableModelSupportEffectFetcher" == FetcherWrapper::class.java.simpleName && o.t.b.a.k.d.b()) {
                val modelManager = o.t.b.a.k.d.g.a()
                var modelFetcher = modelManager.c
                if (modelFetcher == null) {
                    val effectConfig = modelManager.d_3
                    modelFetcher = o.t.b.a.k.a(effectConfig, v_2.i.a(effectConfig), modelManager.b, modelManager.a_4)
                    modelManager.c = modelFetcher
                }
                it.y.o = modelFetcher
            }
        }
        return i_2(buildConfig, null)
    }

    /**
     * Header values come from a freshly built configuration, so each analyze or analyzeBatch call
     * builds one before sending its request.
     */
    fun getHeaders(): HashMap<String, String> {
        val mConfiguration = buildConfiguration()
        val headerMap = HashMap<String, String>()
        headerMap["access_key"] = ""
        headerMap["device_id"] = mConfiguration.e
        headerMap["device_type"] = mConfiguration.h
        headerMap["device_platform"] = mConfiguration.g
        headerMap["sdk_version"] = mConfiguration.c
        headerMap["app_version"] = mConfiguration.d
        headerMap["channel"] = mConfiguration.f
        headerMap[""] = mConfiguration.l
        headerMap["app_language"] = ""
        return headerMap
    }

    /**
     * Reads the algorithm configuration from the template's package directory,
     * packageDir/templateId, so templateId 42 under /data/pkg reads /data/pkg/42, and copies every
     * info and item into domain types, keeping their order.
     */
    override fun createConfig(templateId: String, imgPaths: List<String>): MvAlgorithmConfig {
        val mvAlgorithmConfigs = VEUtils.getMVAlgorithmConfigs(File(packageDir, templateId).absolutePath, imgPaths)
        return mvAlgorithmConfigs.let { config ->
            MvAlgorithmConfig(config.infos.map { info ->
                MvAlgorithmInfo(info.photoPath, info.items.map { item ->
                    MvAlgorithmItem(
                        item.algorithmName,
                        item.isNeedServerExecute,
                        item.algorithmParamJson,
                        item.result_out_type
                    )
                }.toTypedArray())
            }.toTypedArray())
        }
    }

    /**
     * Like analyze, but the reply holds a list of images: each afr entry yields an image result
     * when it has pic and a JSON result when it has pic_conf, in list order. Exceptions are logged
     * and the results gathered so far are returned.
     */
    override fun analyzeBatch(transformedPhotoPath: String, mvAlgorithmItem: MvAlgorithmItem): List<MvAlgorithmResult> {
        val result = ArrayList<MvAlgorithmResult>()
        try {
            val transformedPhoto = File(transformedPhotoPath)
            Logger.info(TAG, "transformedPhoto: ${transformedPhoto.absolutePath}")
            val algorithmResultFilePath = transformedPhoto.nameWithoutExtension
            val headers = getHeaders()
            val postRequest = HttpStreamFetcher.PostRequest(
                "POST", ""
            )
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            val imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), transformedPhoto)
            builder.addFormDataPart("file", transformedPhoto.name, imgBody)
            builder.addFormDataPart("algorithms", mvAlgorithmItem.algorithmName)
            if (mvAlgorithmItem.algorithmParamJson != null) {
                builder.addFormDataPart("conf", mvAlgorithmItem.algorithmParamJson)
            }
            postRequest.body = builder.build()
            postRequest.headers = headers
            Logger.info(TAG, "EffectRequest")
            val response = Gson().parseJson<EffectImageResponse>(HttpStreamFetcher().a(postRequest))
            Logger.info(TAG, "EffectRequest ok!!!")
            val data = response.data
            if (data != null) {
                val afrImages = data.afr_data
                if (afrImages != null) {
                    for ((index, afr) in afrImages.withIndex()) {
                        val pic = afr.pic
                        if (pic != null) {
                            // The index is the entry's position and counts entries without a
                            // picture: for photo face.jpg and three entries where only the second
                            // lacks pic, the files are face_0.bmp and face_2.bmp.
                            val algorithmicPhoto = File(transformDir, "${algorithmResultFilePath}_$index.bmp")
                            val decode = Base64.decode(pic, Base64.DEFAULT)
                            Logger.info(TAG, Arrays.toString(decode))
                            // 本地存储
                            val option = BitmapFactory.Options()
                            // Decoded as ARGB_8888 and handed to ToastUtils.saveBitmap with PNG
                            // format at quality 100.
                            option.inPreferredConfig = Bitmap.Config.ARGB_8888
                            val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size, option)
                            Logger.info(TAG, Arrays.toString(decode))
                            ToastUtils.saveBitmap(bitmap, algorithmicPhoto, 100, Bitmap.CompressFormat.PNG)
                            Logger.info(TAG, "${algorithmicPhoto.absolutePath}")
                            val uuId = afr.algorithm.orEmpty()
                            result.add(
                                MvAlgorithmResult(
                                    uuId,
                                    algorithmicPhoto.absolutePath,
                                    VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_IMAGE
                                )
                            )
                        }
                        val picConf = afr.pic_conf
                        if (picConf != null) {
                            result.add(
                                MvAlgorithmResult(
                                    afr.algorithm.orEmpty(),
                                    picConf,
                                    VEMVAlgorithmConfig.MV_REESULT_IN_TYPE.MV_REESULT_IN_TYPE_JSON
                                )
                            )
                        }
                    }

                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

        return result
    }

    /**
     * Resolves through ImageToolsCallback with one MVEffectPackage per effect in the response.
     */
    override suspend fun loadEffectPackages(): List<MVEffectPackage> {
        return suspendCoroutine { continuation ->
            val effectManager = j_2()
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager.inited:${effectManager.a(buildConfiguration())}")
            effectManager.a("effect", false, ImageToolsCallback(continuation, this))
        }
    }

    /**
     * Resolves through TemplatesCallback, which converts all_category_effects with toTemplateList.
     */
    override suspend fun loadTemplates(): List<SynoRioTemplate> {
        return suspendCoroutine { continuation ->
            val effectManager = j_2()
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager.inited:${effectManager.a(buildConfiguration())}")
            effectManager.a("synorio", false, TemplatesCallback(continuation, this))
        }
    }

    /**
     * Resolves with a single SynoRioTemplate via EffectCallback, which ignores the start
     * notification.
     */
    override suspend fun fetchTemplate(templateId: String): SynoRioTemplate {
        return suspendCoroutine { continuation ->
            val effectManager = j_2()
            ToastUtils.log("MovieTemplateRepoImpl.mEffectManager.inited:${effectManager.a(buildConfiguration())}")
            effectManager.a(templateId, EffectCallback(continuation))
        }
    }

    /**
     * Keys each template by its effect id and keeps list order; an empty list maps to an empty
     * list. Used by loadCategories and TemplatesCallback.
     */
    fun toTemplateList(effects: List<Effect>): List<SynoRioTemplate> =
        effects.map { SynoRioTemplate(it.id, it) }

    companion object {
        private const val TAG = "SynoRio"
    }
}

// Reads the whole stream as JSON into T, closing the reader and the stream afterwards.
private inline fun <reified T> Gson.parseJson(json: InputStream): T {
    try {
        val reader = JsonReader(InputStreamReader(json))
        // Primitives.wrap turns a primitive class into its wrapper so cast() succeeds; for object
        // types such as the response classes it returns T's class unchanged.
        val parsed = Primitives.wrap(T::class.java).cast(fromJson<T>(reader, T::class.java))
        reader.close()
        json.close()
        return parsed
    } catch (e: Exception) {
        // The exception is printed and rethrown, leaving handling to callers; analyze and
        // analyzeBatch catch it and, having added nothing yet, return an empty list.
        e.printStackTrace()
        throw e
    }
}
