/*
 * Fetches a template by id on the caller's dispatcher, then applies it on the main dispatcher. A
 * null repository yields a null template, which apply ignores.
 */
package app.telrorex

import app.callback.MvAlgorithm
import common.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTemplatesCoroutine(
    templateRepository: MvAlgorithm?,
    templateId: String,
    mv: TelroRexFragment
) {
    ToastUtils.log("loading templates")
    val template = templateRepository?.fetchTemplate(templateId)

    withContext(Dispatchers.Main) {
        applyTemplateCoroutine(template, mv)
    }
    ToastUtils.log("loading templates done")
}
