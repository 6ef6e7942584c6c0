package app.asset.viewmodel

import cn.lorriren.presentation.ui.photo.Cleaner

import app.di.SpaceComponents
import app.asset.entry.LocalEntryStore
import app.space.SpaceContext
import n.b.z.u.EpSchedulers as AppSchedulers

import r.a.j_2

class CleanerCompleteCoroutine(
    private val spaceContext: SpaceContext,
    private val paths: List<String>
) {
    /**
     * Drops the entries from the local store first, then deletes them from the media store in the
     * background. GRANTED is sent without waiting for that deletion to finish.
     */
    fun run() {
        val assetEntryManager =
            SpaceComponents.getSpaceComponent(spaceContext).deleteAssetEntry().assetEntryManager
        assetEntryManager.localEntryStore.removeEntries(paths)
        val localEntryStore = assetEntryManager.localEntryStore
        j_2.d(paths).b({
            LocalEntryStore.deleteFromMediaStore(localEntryStore, paths, it)
        }).b(AppSchedulers.background()).c()
        Cleaner.targetStateSubject.b(Cleaner.TargetState(paths, Cleaner.GrantResult.GRANTED))
    }
}
