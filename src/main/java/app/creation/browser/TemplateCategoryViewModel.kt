/*
 * Holds the category a TemplateListFragment was opened with; it is set in onActivityCreated before
 * any read.
 */
package app.creation.browser

import androidx.lifecycle.ViewModel
import app.callback.CategoryTemplate

class TemplateCategoryViewModel : ViewModel() {
    lateinit var category: CategoryTemplate
}
