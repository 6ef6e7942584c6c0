/*
 * Builds the download list for the UI by merging every space's running and finished downloads into
 * one flat list of header and item rows. On creation it loads the spaces, then for each space
 * combines three streams into a SpaceState kept in that space's own slot of pool.states. Each
 * update rebuilds the whole list from all slots and posts it to itemsLiveData. A separate
 * subscription posts the total error count to countLiveData, and onCleared disposes both kinds of
 * subscription.
 */
package app.download.complete

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import app.download.task.DownloadTask
import app.space.SpaceContext
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import n.b.z.coroutine.CoroutineHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class DownloadListViewModel : ViewModel() {

  val tag = "DownloadListViewModel"

  val countLiveData: MutableLiveData<Int> = MutableLiveData()
  val itemsLiveData: MutableLiveData<List<DownloadItem>> = MutableLiveData()
  private val disposables = CompositeDisposable()

  var spaceIds = listOf<Long>()

  /**
   * Keeps per-space subscriptions and snapshots so each update can rebuild the list from every
   * space, not only the one that changed.
   */
  private val pool = DownloadPool()

  class DownloadPool {
    // first is spaceId
    val tasks = ConcurrentHashMap<Long, Disposable>()

    // One slot per entry of spaceIds, in the same order; each space's subscriber writes only its
    // own index.
    var states = arrayOf<SpaceState>()
  }

  class SpaceState(val spaceId: Long) {
    var runningItems: List<DownloadItem> = listOf()
    var itemCount = 0
    var completeItems: List<DownloadItem> = listOf()

    override fun toString(): String {
      return "SpaceState(spaceId=$spaceId, runningItems.size=${runningItems.size}, completeItems.size=${completeItems.size})"
    }
  }

  /**
   * Id 0 is the user's own space, matching the 0 put first in spaceIds; any other id is opened as
   * a shared space.
   */
  fun getSpace(spaceId: Long): SpaceContext {
    return when (spaceId) {
      0L -> SpaceContext.mySpace
      else -> {
        SpaceContext.ofShare(spaceId)
      }
    }
  }

  init {
    val spaces = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSpaces()

    CoroutineHelper.launchTask {
      val spaceList = spaces.getSpaces()!!
      val list = mutableListOf<Long>()
      list.add(0)
      list += spaceList.map { it.spaceId }
      spaceIds = list
      // Placeholders with spaceId -1 have empty lists and a zero count, so spaces that have not
      // reported yet add nothing to the merged list.
      pool.states = Array(spaceIds.size) { SpaceState(-1) }

      val contextList = spaceIds.map { getSpace(it) }

      for ((i, spaceContext) in contextList.withIndex()) {

        val subs = SpaceComponents.getSpaceComponent(spaceContext).downloadPresenter
        val items = subs.presenter.observeStatus()
            .doOnNext { t -> logStatus(t) }


        val runningFiles = subs.observeRunningItems()
          .doOnNext { list ->
            logRunning(list)
          }


        val taskRepository = subs.model
        val completeItems = taskRepository.downloadTaskRepository.observeCount().toObservable()
            .map { downloadList ->
              taskRepository.loadDoneItems(downloadList)
            }
            .doOnNext { list ->
              logComplete(list)
            }

        var myIndex = i

        // combineLatest emits only once all three streams have emitted, then on every change;
        // debounce keeps just the last triple of a burst within one second.
        val new = Observable.combineLatest(items, runningFiles, completeItems,
            { t1, t2, t3 ->
              Triple(t1, t2, t3)
            })
            .debounce(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(Schedulers.io())
            .map<SpaceState> {
              val s = SpaceState(spaceContext.spaceId)
          // 2 = running item
          s.runningItems = it.second.map { task ->
            DownloadItem(
                    type = 2,
                    count = it.second.size,
                    task = task,
                    progress = 0.0,
                    space = spaceContext
            )
          }
          // 4 = finished item
          s.completeItems = it.third.map { task ->
            DownloadItem(
                    type = 4,
                    count = it.third.size,
                    task = task,
                    progress = 0.0
            )
          }

          // Pending work from the status stream; summed across spaces it becomes the running
          // header's count, which can differ from the number of running rows.
          s.itemCount = it.first.remainItems.size

          s
            }
            .subscribe { c ->
              val b = pool.states
              if (myIndex >= b.size) {
                Logger2.warn("DownloadPool", "index out of array length")
              } else {
                b[myIndex] = c

                Logger2.debug("DownloadPool", "array: ${b.contentToString()}")
              }

              val running = pool.states.map { it.runningItems }.flatten()
              // Finished items from different spaces that share an assetId collapse to the first
              // one, in space order.
              val allComplete = pool.states.map { it.completeItems }.flatten()
                  .distinctBy { it.task?.assetId }

              val count = pool.states.map { it.itemCount }.sum()

              val display = mutableListOf<DownloadItem>()

              // Example: slots with 2 and 1 running items, item counts 3 and 1, and 2 finished
              // items give a header counting 4, 3 running rows, a header counting 2 and 2 finished
              // rows, 8 rows in all.
              if (running.isNotEmpty()) {
                // 1 = running header
                display += DownloadItem(1, count, null, 0.0)
                display += running
              }

              if (allComplete.isNotEmpty()) {
                // 3 = complete header
                display += DownloadItem(3, allComplete.size, null, 0.0)
                display += allComplete
              }

              Logger2.debug("subscribeDownloadTask", display.size.toString())

              // postValue is used because this runs on an io thread.
              itemsLiveData.postValue(display)

            }
        // A subscription is stored only when the space has none or its previous one is disposed;
        // stored ones are disposed in onCleared.
        if (pool.tasks[spaceContext.spaceId] == null || pool.tasks[spaceContext.spaceId]?.isDisposed == true) {
            pool.tasks[spaceContext.spaceId] = new
        }
      }


      // 添加到观察列表中
      val repo = SpaceComponents.getAppComponent().globalStateRepository
      // Sums the error field across all download states on each change and posts only when the sum
      // differs from the previous one.
      disposables.add(repo.downloadStateChange()
          .map { repo.getDownloadState().map { it.error }.sum() }
          .distinctUntilChanged()
          .subscribe { count ->


            countLiveData.postValue(count)
          })
    }
  }

  private fun logRunning(list: List<app.download.task.DownloadItem>) {
    Logger2.verbose(tag, "running ${list.size}")
  }

  private fun logComplete(list: Collection<app.download.task.DownloadItem>) {
    Logger2.verbose(tag, "complete ${list.size}")
  }

  private fun logStatus(it: DownloadTask) {
    Logger2.verbose(tag, "status $it")

  }

  /**
   * Clearing the composite stops the error-count subscription; the loop then disposes each stored
   * per-space subscription and removes it, leaving the map empty.
   */
  override fun onCleared() = disposables.clear().also {
    pool.tasks.run {
          val a = iterator()
          while (a.hasNext()) {
            val v = a.next()
            if (!v.value.isDisposed) {
              v.value.dispose()
            }
            a.remove()
          }
        }
  }
}
