package app.gallery.ui.reset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2
import cn.lorriren.domain.core.entity.Folder

/**
 * The device folders of the space (from its GetFolders use case) for the folder list page.
 */
class DirectoryViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val folders = MutableLiveData<List<Folder>>()

    /** Starts loading on the first call; later calls return the same live data. */
    fun loadFolders(): LiveData<List<Folder>> {
        if (disposables.size() == 0) {
            disposables.add(getSpaceComponent().getFoldersUseCase()()
                .subscribe({ folders.postValue(it) }, { Logger2.error("DirectoryViewModel", "load folders failed", it) }))
        }
        return folders
    }
}
