/*
 * Holds a check-in status and an error flag as LiveData, and defines RxJava consumer and mapper
 * classes that feed them. The two mappers ignore their Int input and call the companion's blocking
 * fetch methods. The status consumer and the error consumer write into the LiveData fields with
 * postValue, so they can run on any thread. Fetching the status calls the service's checkin
 * endpoint and, when the result is positive, refreshes the check-in info, clearing the cache and
 * fetching once more if the info disagrees. The composite disposable is disposed when the
 * ViewModel is cleared.
 */
package cn.lorriren.lite.ui.profile

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.appdomain.entity.CheckInStatus
import cn.lorriren.appdomain.usecase.CheckInDataSource
import cn.lorriren.appdomain.usecase.GetCheckInInfo
import cn.lorriren.network.NetworkClientProxy
import cn.lorriren.utils.cache.CacheManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

public class DailyCheckInViewModel : ViewModel() {

    private val TAG = "DailyCheckInPresenter"

    private val compositeDisposable = CompositeDisposable()

    private val checkInStatus : MutableLiveData<CheckInStatus> = MutableLiveData()

    private val errorStatus : MutableLiveData<Boolean> = MutableLiveData()



    /**
     * Posts each status it receives into checkInStatus for observers.
     */
    private class CheckInStatusConsumer constructor(private val model: DailyCheckInViewModel) : Consumer<CheckInStatus> {
        override fun accept(checkInStatus: CheckInStatus) {
            model.checkInStatus.postValue(checkInStatus)
        }
    }


    /**
     * Maps any Int to freshly fetched check-in info, and the input value plays no part.
     */
    private class CheckInInfoMapper constructor(private val model: DailyCheckInViewModel) : Function<Int, CheckInInfo> {
        @Throws(Exception::class)
        override fun apply(t: Int): CheckInInfo {
            return getDailyCheckInInfo()
        }
    }

    private class CheckInStatusMapper constructor(private val model: DailyCheckInViewModel) : Function<Int, CheckInStatus> {
        @Throws(Exception::class)
        override fun apply(t: Int): CheckInStatus {
            return getDailyCheckInStatus()
        }
    }

    /**
     * Logs the throwable when present and posts true to errorStatus.
     */
    private class ErrorConsumer constructor(private val model: DailyCheckInViewModel) : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
            model.errorStatus.postValue(true)

        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    companion object {



        fun getDailyCheckInStatus(): CheckInStatus {
            return fetchCheckInStatus()
        }

        fun getDailyCheckInInfo(): CheckInInfo {
            return fetchCheckInInfo()
        }

        private fun fetchCheckInInfo(): CheckInInfo {
            return GetCheckInInfo().execute()
        }



        private fun fetchCheckInStatus(): CheckInStatus {
            var checkInDataSource = CheckInDataSource()
            var service = checkInDataSource.api
            // This call sits outside the try, so anything it throws reaches the caller, unlike the
            // refresh below.
            var checkInStatus = CheckInStatus.fromNCheckInStatus(NetworkClientProxy.execute(service.service.checkin()).data)
            try {
                if (checkInStatus.checkinResult) {
                    // 签到状态，刷新签到信息
                    val checkInInfo = fetchCheckInInfo()
                    // If the info still reports no check-in after a positive status, the whole
                    // cache is cleared and the info is fetched again, and the second result is not
                    // kept.
                    if (!checkInInfo.checkinResult) {
                        CacheManager.instance().clear(null)
                        fetchCheckInInfo()
                    }
                }
            } catch (e: Throwable) {
                // Errors from the refresh are only logged, so the status already obtained is still
                // returned.
                e.printStackTrace()
            }

            return checkInStatus
        }
    }

}
