/*
 * Holds the latest category list so it survives fragment view recreation.
 */
package app.creation.browser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callback.CategoryTemplate

class VideoBrowserViewModel : ViewModel() {
    val categoriesLiveData = MutableLiveData<List<CategoryTemplate>>()
}
