package app.solmelio

import app.album.code.CodeEntry
import app.common.result.Result
import app.space.router.CoroutineViewModel
import i.o.o_2

class SolmeLioViewModel : CoroutineViewModel() {
    /**
     * Holds the single load result that the fragment observes.
     */
    val countriesLiveData = o_2<Result<List<CodeEntry>>>()
}
