/*
 * Holds the preview screen's favourite state and starts two flows. The asset picker's result is
 * stored and handed to the preview route along with the template's effect id. The favourite toggle
 * runs as a coroutine and posts its result to favoriteState.
 */
package template.preview

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.callback.SynoRioTemplate
import app.space.SpaceContext
import app.space.route.RouteFactory
import app.space.router.CoroutineViewModel
import app.space.router.SelectedAssetList
import app.space.router.SpaceContextHolderImpl
import app.space.router.SpaceRouter
import app.share.dialog.AssetCallbacks
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import synorio.workspace.MovieHostFactory

class TemplatePreviewViewModel : CoroutineViewModel() {

    val favoriteState: MutableLiveData<Boolean>

    fun openAssetPicker(
        spaceContext: SpaceContext,context: Context,template: SynoRioTemplate, initedAssets: List<AssetEntry>
    ) {
        // Single-photo templates (max and min both 1) report 1 and all others report 2. For
        // example, max 3 and min 1 gives 2, and a null extraInfo also gives 2 because null never
        // equals 1.
        if (template.extraInfo?.photo_max == 1 && template.extraInfo?.photo_min == 1) {
            Analytics.reportEvent("enter", 1)
        } else {
            Analytics.reportEvent("enter", 2)
        }

        val dateSource = JsonSerializable.DateSource()

        // If the limits are missing, both bounds fall back to 0.
        val photoOrVideoMax: Int = template.extraInfo?.photo_max ?:0
        val photoOrVideoMin: Int = template.extraInfo?.photo_min ?:0

        val callback = object : AssetListCallback() {
            override fun onResult(result: List<AssetEntry>) {
                Analytics.reportEventStep("synorio", 2)
                // The selection is stored under "MvPreview" before the route opens, so it is
                // already in place when the route starts.
                AssetCallbacks.getInstance().put(
                    "MvPreview",
                    SelectedAssetList(result)
                )
                val route = RouteFactory.createRoute(
                    SpaceContextHolderImpl(
                        context,
                        spaceContext
                    ), "//mv/preview", null
                )
                route.intent.putExtra(
                    "effect_id",
                    template.effectId
                )
                route.open()
            }

            override fun allowsMultiSelect(): Boolean {
                return true
            }

            fun getInitialAssets(): Any? {
                return initedAssets
            }

            override fun getAssets(): List<AssetEntry> {
                return initedAssets
            }
        }
        val sRouter = SpaceRouter.delegate
        // If no delegate is set, the picker is not opened and nothing happens.
        sRouter?.openOrderedPicker(spaceContext, context, dateSource,photoOrVideoMax,photoOrVideoMin, callback, false)
    }

    /** Marks [effectId] as a favourite (or not) at the template source; favoriteState gets the answer. */
    fun requireFavorite(context: Context, effectId: String, favorite: Boolean) {
        // The Main dispatcher keeps the LiveData setValue calls on the main thread, which setValue
        // requires.
        scope.launch(Dispatchers.Main) {
            MarkFavoriteTemplateAction(MovieHostFactory.getInstance(context).mvAlgorithm, effectId, favorite, this@TemplatePreviewViewModel)
                .markFavoriteTemplate()
        }
    }

    init {
        favoriteState = MutableLiveData<Boolean>()
    }
}
