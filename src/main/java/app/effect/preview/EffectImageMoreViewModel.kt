package app.effect.preview

import android.content.Context

import androidx.lifecycle.MutableLiveData

import app.common.result.Result
import synorio.workspace.MovieHostFactory
import app.callback.MVEffectPackage as Price
import app.space.router.CoroutineViewModel

import kotlinx.coroutines.launch

class EffectImageMoreViewModel : CoroutineViewModel() {
    val effectListLiveData: MutableLiveData<Result<List<Price>>> = MutableLiveData()
    /**
     * Each call starts a new load and returns the same LiveData, so observers see every result.
     */
    fun parseEffectList(context: Context): MutableLiveData<Result<List<Price>>> {
        scope.launch {
            try {
                MovieHostFactory.getInstance(context).algorithm.loadEffectPackages().let {
                    effectListLiveData.postValue(Result(it))
                }
            } catch (e: Exception) {
                // Any failure is posted as an error Result instead of escaping the coroutine. The
                // scope runs on the IO pool, so results are posted to the main thread.
                effectListLiveData.postValue(Result(e))
            }
        }
        return effectListLiveData
    }
}
