/*
 * Runs the template load inside loadingHelper's loading wrapper on coroutineScope, with a
 * LoadingStateUpdater bound to this fragment.
 */
package app.telrorex

import app.callback.MvAlgorithm

suspend fun TelroRexFragment.loadMvTemplates(templateRepository: MvAlgorithm?, templateId: String) {
    loadingHelper.loading(coroutineScope, LoadingStateUpdater(this)) {
        loadTemplatesCoroutine(templateRepository, templateId, this@loadMvTemplates)
    }
}
