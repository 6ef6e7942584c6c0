package template.preview

import app.callback.SynoRioTemplate

/**
 * Wraps a SynoRioTemplate so the adapter can bind it as a preview item.
 */
class SynoRioTemplateModel(synoRioTemplate: SynoRioTemplate) :
    TemplatePreviewModel<SynoRioTemplate>(synoRioTemplate)
