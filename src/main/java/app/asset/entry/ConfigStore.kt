/*
 * Keeps in-memory caches of two path whitelists, one for photo-library display and one for
 * auto-backup, each backed by a repository and keyed by lowercased folder path. On construction it
 * seeds both tables on a background thread from a path.json description when both are empty.
 * Separately, it loads whatever is already stored into the maps. Both routes, and later saves, go
 * through the update methods, which merge entries by key and push the new map size to a count
 * subject.
 */
package app.asset.entry

import android.os.Environment
import android.text.TextUtils
import app.domain.repository.AutoBackupWhiteListStore
import app.domain.repository.PhotoLibWhiteListStore
import app.util.AppContextHolder
import app.util.FileUtils2
import app.util.JsonUtils
import app.util.Logger2
import app.util.StoragePaths
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.PathInfo
import cn.lorriren.domain.core.entity.PhotoLibWhiteList
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

open class ConfigStore constructor(
    private val photoLibRepository: PhotoLibWhiteListStore,
    private val autoBackupRepository: AutoBackupWhiteListStore
) {
    private val appContext = AppContextHolder.context
    val photoLibWhiteListMap = ConcurrentHashMap<String, PhotoLibWhiteList>()
    /**
     * Starts at 0, and after every merge it emits the size of the whole map, not the size of the
     * merged list.
     */
    private val photoLibCountSubject = BehaviorSubject.createDefault(0)
    private val autoBackupWhiteListMap = ConcurrentHashMap<String, AutoBackupWhiteList>()
    private val autoBackupCountSubject = BehaviorSubject.createDefault(0)

    /**
     * Set only from the load's onComplete on the io thread; volatile so that the check in
     * loadWhiteLists sees that write.
     */
    @Volatile
    private var initialized = false

    init {
        // subscribeOn covers the whole chain, so the count queries in filter already run on the io
        // scheduler. The seeding step runs only when both tables are empty, that is, on first use.
        Single.just(0)
            .filter {
                val photoLibCount = photoLibRepository.count()
                val autoBackupCount = autoBackupRepository.count()
                photoLibCount == 0 && autoBackupCount == 0
            }
            .doOnSuccess {
                //第一次初始化所有白名单
                val start = System.currentTimeMillis()
                val showInLibWhiteList = mutableListOf<PhotoLibWhiteList>()
                val autoBackupWhiteList = mutableListOf<AutoBackupWhiteList>()
                val file = File(appContext.cacheDir, "path.json")
                // A path.json in the cache dir takes precedence over the one bundled in assets. A
                // read failure is caught and leaves the text empty, and any parse failure leaves
                // pathInfo null, so nothing is seeded.
                val jsonStr = if (file.exists()) {
                    try {
                        FileUtils2.readStream(FileInputStream(file))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    try {
                        FileUtils2.readStream(appContext.assets.open("path.json"))
                    } catch (e: IOException) {
                        ""
                    }
                }
                var pathInfo: PathInfo? = null
                try {
                    pathInfo = JsonUtils.fromJson(jsonStr, PathInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (pathInfo == null) {
                    Logger2.error("ConfigStore", "path info is invalid")
                }
                // A set, so a root listed twice, or expanded to the same directory, yields only
                // one set of entries.
                val rootPaths = HashSet<String>(16)
                pathInfo?.let { info ->
                    info.root_paths.forEach { root ->
                        if (root == "\$SDCARD\$") {
                            var sdcard: String? = null
                            if (Environment.isExternalStorageEmulated()) {
                                sdcard = Environment.getExternalStorageDirectory().absolutePath
                                if (!sdcard.endsWith("/")) {
                                    sdcard += "/"
                                }
                            }
                            if (!TextUtils.isEmpty(sdcard)) {
                                rootPaths.add(sdcard!!)
                            }
                        } else if (root == "/storage/\$EXT_SDCARD\$/") {
                            StoragePaths.getDefaultExternalStoragePaths(appContext).forEach {
                                var extPath = it
                                if (!extPath.endsWith("/")) {
                                    extPath += "/"
                                }
                                rootPaths.add(extPath)
                            }
                        } else {
                            // Literal roots are kept only if they exist as directories at this
                            // moment, and unlike the placeholders they are not given a trailing
                            // slash.
                            var validPath = false
                            if (!TextUtils.isEmpty(root)) {
                                val file = File(root)
                                validPath = file.exists() && file.isDirectory
                            }
                            if (validPath) {
                                rootPaths.add(root)
                            }
                        }
                    }
                    // Every configured path is combined with every root, so 2 roots and 3 paths
                    // give 6 entries in each list. For example, root "/storage/emulated/0/" with
                    // path "DCIM/Camera" gives the key "/storage/emulated/0/dcim/camera".
                    info.paths?.forEach { path ->
                        rootPaths.forEach {
                            val key = StringBuilder(it)
                                .append(path.path)
                                .toString()
                                .toLowerCase()
                            val photoLibWhiteGroup =
                                PhotoLibWhiteList(key, 0, path.default_import)
                            val autoBackupWhiteGroup =
                                AutoBackupWhiteList(
                                    key,
                                    path.default_import,
                                    AutoBackupWhiteList.TYPE_PATH
                                )
                            showInLibWhiteList.add(photoLibWhiteGroup)
                            autoBackupWhiteList.add(autoBackupWhiteGroup)
                        }
                    }
                }
                Logger2.debug(
                    "ConfigStore",
                    StringBuilder()
                        .append("initPhotoLibWhiteListConfig  cost : ")
                        .append(System.currentTimeMillis() - start)
                        .append(" ms")
                        .toString()
                )
                // Rows are written before the caches are updated, and the update calls put the
                // seeded entries into the maps directly, whether or not loadWhiteLists has
                // finished.
                photoLibRepository.insert(showInLibWhiteList)
                updatePhotoLibConfig(showInLibWhiteList)

                autoBackupRepository.insert(autoBackupWhiteList)
                updateAutoBackupConfig(autoBackupWhiteList)
                Logger2.debug(
                    "ConfigStore",
                    "insertWhiteList  cost : ${System.currentTimeMillis() - start} ms"
                )
            }.subscribeOn(Schedulers.io())
            .doOnError {
                Logger2.error("ConfigStore", "onErr:$it")
            }
            .subscribe()
        // Runs right after subscribing and does not wait for seeding, so the two background jobs
        // may interleave. Both write through key-based merges into concurrent maps.
        loadWhiteLists()
    }

    /**
     * Merges by key, so an entry with an existing key replaces the old one. For example, a map of
     * 3 plus a list of 2 with one known key leaves 4 entries, and 4 is emitted.
     */
    fun updatePhotoLibConfig(showInLibWhiteList: List<PhotoLibWhiteList>) {
        Logger2.verbose(
            "ConfigStore",
            StringBuilder().append("updateShowInLibConfig:").append(showInLibWhiteList.size)
                .toString()
        )
        showInLibWhiteList.forEach {
            photoLibWhiteListMap[it.key] = it
        }
        photoLibCountSubject.onNext(photoLibWhiteListMap.values.size)
    }

    /**
     * Synchronized guards the check and the clear, but the load completes later on the io thread.
     * Until onComplete sets initialized, a further call passes the check and clears and reloads
     * again. Only the photo-library map is cleared; auto-backup entries are merged over what is
     * already there.
     */
    @Synchronized
    fun loadWhiteLists() {
        if (initialized) {
            return
        }
        photoLibWhiteListMap.clear()
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .doOnError {
                Logger2.error("ConfigStore", "onErr:$it")
            }
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                }

                // Called once, with the single value 0, on the io thread; both tables are read in
                // full and merged into the maps.
                override fun onNext(index: Int) {
                    val photoLibWhiteList = photoLibRepository.getAll()
                    val autoBackupWhiteList = autoBackupRepository.getAll()
                    updatePhotoLibConfig(photoLibWhiteList)
                    updateAutoBackupConfig(autoBackupWhiteList)
                }

                override fun onError(e: Throwable) {
                    Logger2.error("ConfigStore", e)
                }

                override fun onComplete() {
                    initialized = true
                }
            })
    }

    fun updateAutoBackupConfig(autoBackupWhiteList: List<AutoBackupWhiteList>) {
        Logger2.debug(
            "ConfigStore",
            "updateAutoBackupConfig:${autoBackupWhiteList.size}$this"
        )
        autoBackupWhiteList.forEach {
            autoBackupWhiteListMap[it.key] = it
        }
        autoBackupCountSubject.onNext(autoBackupWhiteListMap.values.size)
    }

    /**
     * Lowercases the lookup key to match the keys built at seeding, so "/Storage/DCIM/" finds
     * "/storage/dcim/".
     */
    open fun getAutoBackupWhiteList(path: String): AutoBackupWhiteList? {
        return autoBackupWhiteListMap[path.toLowerCase()]
    }

    /**
     * Persists first, then merges into the cache, all on the caller's thread.
     */
    open fun saveAutoBackupWhiteList(autoBackupWhiteList: List<AutoBackupWhiteList>) {
        autoBackupRepository.insert(autoBackupWhiteList)
        updateAutoBackupConfig(autoBackupWhiteList)
    }

    open fun getAllAutoBackupWhiteLists(): Collection<AutoBackupWhiteList> {
        return autoBackupWhiteListMap.values
    }
}
