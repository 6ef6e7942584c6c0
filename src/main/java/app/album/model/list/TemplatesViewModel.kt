package app.album.model.list

import app.callback.SynoRioTemplate
import app.space.router.CoroutineViewModel
import androidx.lifecycle.MutableLiveData

class TemplatesViewModel : CoroutineViewModel() {
    val templates: MutableLiveData<List<SynoRioTemplate>> = MutableLiveData()
}
