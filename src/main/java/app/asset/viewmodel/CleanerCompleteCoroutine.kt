/*
 * Finishes a granted clean-up of the given paths. It removes them from the space's local entry
 * store and passes them to LocalEntryStore.deleteFromMediaStore on a background scheduler.
 */
package app.asset.viewmodel

import cn.lorriren.presentation.ui.photo.Cleaner

import app.di.SpaceComponents
import app.asset.entry.LocalEntryStore
import app.space.SpaceContext
import n.b.z.u.EpSchedulers as AppSchedulers

import io.reactivex.Observable

class CleanerCompleteCoroutine(
    private val spaceContext: SpaceContext,
    private val paths: List<String>
) {
    fun run() {
        val localEntryStore = SpaceComponents.getSpaceComponent(spaceContext).localEntryStore
        localEntryStore.removeEntries(paths)
        Observable.just(paths).doOnNext {
            LocalEntryStore.deleteFromMediaStore(localEntryStore, paths, it)
        }.subscribeOn(AppSchedulers.background()).subscribe()
        // This is published right after the background work is subscribed, so listeners can
        // receive GRANTED before the media-store step has run.
        Cleaner.targetStateSubject.onNext(Cleaner.TargetState(paths, Cleaner.GrantResult.GRANTED))
    }
}
