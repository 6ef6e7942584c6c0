/*
 * Keeps the country list result in LiveData that outlives configuration changes, filled by
 * LoadCountryListCoroutine.
 */
package app.solmelio

import app.album.code.CodeEntry
import app.common.result.Result
import app.space.router.CoroutineViewModel
import androidx.lifecycle.MutableLiveData

class SolmeLioViewModel : CoroutineViewModel() {
    val countriesLiveData = MutableLiveData<Result<List<CodeEntry>>>()
}
