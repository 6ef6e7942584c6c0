package app.album.model.list

import app.callback.SynoRioTemplate
import app.space.router.CoroutineViewModel
import i.o.o_2

class TemplatesViewModel : CoroutineViewModel() {
    val templates: o_2<List<SynoRioTemplate>> = o_2()
}
