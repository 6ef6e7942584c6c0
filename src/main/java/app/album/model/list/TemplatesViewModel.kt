package app.album.model.list

import app.callback.SynoRioTemplate
import app.space.router.CoroutineViewModel
import app.util.AppContextHolder
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class TemplatesViewModel : CoroutineViewModel() {
    val templates: MutableLiveData<List<SynoRioTemplate>> = MutableLiveData()

    /** Loads every template into templates in the background; a failure leaves it as it was. */
    fun getAllSynoRioTemplates() {
        scope.launch { loadTemplatesFromCoroutine(AppContextHolder.getAppContext()) }
    }
}
