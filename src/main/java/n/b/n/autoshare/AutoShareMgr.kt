/*
 * Shares people from my space into other spaces, as the configured subjects direct. init loads the
 * subjects from the registry and starts listen, which subscribes to people-query changes on a
 * single-thread scheduler. Each debounced list of people goes to onSubjectsRefreshed. There, every
 * person whose local id matches a type-1 subject has their assets added to each target space. The
 * initialized and listening flags make repeated init or listen calls no-ops.
 */
package n.b.n.autoshare

import app.people.AssetQueryBuilder
import app.people.People
import app.space.SpaceContext
import app.config.AutoShareSubject
import app.di.SpaceComponents
import app.pelvonor.PelvoNorCycleMgr
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetQuery
import app.util2.StringHelper
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AutoShareMgr : AbsLoadingStateEntity() {

    val TAG = "AutoShareMgr"
    @Volatile
    private var initialized = false
    @Volatile
    private var listening = false
    private val disposables = CompositeDisposable()
    lateinit var mScheduler: Scheduler

    init {
        // A pool of one thread runs the debounce timer and every refresh callback one at a time,
        // so onSubjectsRefreshed never overlaps itself.
        mScheduler = Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("AutoShareMgr", false)))
    }

    @Synchronized
    override fun init() {
        if (initialized) {
            return
        }
        // This is set before the empty-subject check. If no subjects are configured, later init
        // calls still return early and listening never starts.
        initialized = true

        Logger2.debug(TAG, "init")

        val subjectService = SpaceComponents.getDefaultSpaceComponent().getSubjectRegistry()

        val subjects = subjectService.getAllSubjects()
        if (subjects.isEmpty()) {
            Logger2.debug(TAG, "no subject config, just quit")
            return
        }

        autoShareSubjects.addAll(subjects)
        Logger2.debug(TAG, "autoShareSubjects:${autoShareSubjects}")

        listen()
    }

    fun listen() {
        if (listening) {
            return
        }

        // 监听人物变化：2 秒时间窗口，运行在 mScheduler 上；出错时记录，收到结果后处理
        val changeObservable = SpaceComponents.getDefaultSpaceComponent().getPeopleQuery().queryPeoples(AssetQueryBuilder(SpaceContext.mySpace)).debounce(2L, TimeUnit.SECONDS, mScheduler).doOnError(Consumer<Throwable> { e ->
            StringHelper.logStackTrace(e, StringBuilder().append("Cause by "), ", ", 30, false, "startListen: ", "auto_share", TAG)
        }).subscribe(Consumer<List<People>> { items -> onSubjectsRefreshed(items) }, Consumer<Throwable> { })

        // Because of debounce, a burst of emissions less than 2 s apart delivers only the last
        // list. After an error, doOnError logs it and the empty subscribe consumer ends the stream
        // without rethrowing. listening stays true, so listen will not subscribe again.
        listening = true
        disposables.addAll(changeObservable)
    }


    /**
     * Filled only by init from the subject registry; the HashSet drops equal subjects. It is read
     * on the scheduler thread during refreshes.
     */
    val autoShareSubjects = HashSet<AutoShareSubject>()

    /**
     * Example: a person with local id 7 and two type-1 subjects with idLong 7, targeting spaces
     * 100 and 200, gets their my-space assets queried and added twice, once into each space.
     */
    fun onSubjectsRefreshed(peoples: List<People>) {
        Logger2.debug(TAG, "change refresh")

        peoples.forEach { people: People ->
            val localId = people.getLocalId()
            val subjects = autoShareSubjects.filter { it.type == 1 && it.idLong == localId }

            // 得到配置了要自动共享给空间
            val shareToSpaceIds = subjects.map { it.toSpaceId }

            // People with no matching subject are skipped before runBlocking, so they cost no
            // blocking work.
            if (shareToSpaceIds.isEmpty()) {
                return@forEach
            }

            // Blocks the scheduler thread until every target space is handled, so the next
            // debounced list waits for this one.
            CoroutineHelper.runBlocking {

                // 去给这些空间添加对象
                shareToSpaceIds.forEach { toSpaceId ->
                    val spaceAddAssetUseCase = SpaceComponents.getSpaceComponent(SpaceContext.ofShare(toSpaceId)).getSpaceAddAssetUseCase()

                    // 取出我们本地空间里应该加进去的对象
                    val localAssets = SpaceComponents.getDefaultSpaceComponent().getAssetQueryMgr().queryAll(AssetQuery.create(SpaceContext.mySpace).peopleId(people.getLocalId()))

                    // The add for each target space is bracketed by serviceStart and serviceStop,
                    // both tagged "autoShare".
                    PelvoNorCycleMgr.serviceStart(toSpaceId, "autoShare")
                    // Assets are copied from mySpace; the returned cloud ids are only logged.
                    val cloudIds = spaceAddAssetUseCase.addFrom(localAssets, SpaceContext.mySpace, false)
                    PelvoNorCycleMgr.serviceStop(toSpaceId, "autoShare")

                    Logger2.debug(TAG, "spaceAddAsset ret cloudIds:${cloudIds}")
                }
            }
        }
    }
}
