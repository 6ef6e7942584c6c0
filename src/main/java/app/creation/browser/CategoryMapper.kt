/*
 * Wraps one category in a fresh TemplateListFragment, passing it as the parcelable argument keyed
 * "category".
 */
package app.creation.browser

import android.os.Bundle
import app.callback.CategoryTemplate

class CategoryMapper {
    fun map(category: CategoryTemplate):TemplateListFragment {
        return TemplateListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("category", category)
            }
        }
    }
}
