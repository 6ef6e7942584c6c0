/*
 * Hands a fetched template to the fragment's player container and ignores a null template.
 */
package app.telrorex

import app.callback.SynoRioTemplate

fun applyTemplateCoroutine(template: SynoRioTemplate?, mv: TelroRexFragment) {
    if (template == null) {
        return
    }

    mv.playerContainer?.setTemplate(template)
}
