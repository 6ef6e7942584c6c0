/*
 * Publishes a CANCEL grant result for the given paths on Cleaner's shared target-state subject.
 */
package app.asset.viewmodel

import cn.lorriren.presentation.ui.photo.Cleaner

class CleanerCancelCoroutine(private val paths: List<String>) {
    fun run() {
        Cleaner.targetStateSubject.onNext(Cleaner.TargetState(paths, Cleaner.GrantResult.CANCEL))
    }
}
