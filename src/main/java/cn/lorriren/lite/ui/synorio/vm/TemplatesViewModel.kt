/*
 * Loads SynoRio templates into LiveData and routes a finished asset pick to the movie template
 * browser. getAllSynoRioTemplates fetches the templates in the view model's coroutine scope and
 * posts them on the main dispatcher. TemplatePickable's onResult hands the picked assets and its
 * template to the companion helper, which tracks an analytics event before starting the pick
 * screen.
 */
package cn.lorriren.lite.ui.synorio.vm

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import cn.lorriren.domain.a.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.synorio.a.SynoRioDi
import cn.lorriren.synorio.domain.SynoRioTemplate
import cn.lorriren.presentation.base.CoroutineViewModel
import cn.lorriren.presentation.base.SpaceContextWrapperImpl
import cn.lorriren.presentation.base.SpaceNavigator
import cn.lorriren.presentation.ui.pick.Pickable
import cn.lorriren.utils.h.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplatesViewModel: CoroutineViewModel() {
    /**
     * Has no value until a fetch succeeds, and each success replaces the whole list.
     */
    public val templates = MutableLiveData<List<SynoRioTemplate>>()


    public fun getAllSynoRioTemplates(){
        scope.launch {
            try {
                val tmpTemplates = SynoRioDi.getInstance().templateMgr().getAllTemplates()
                withContext(Dispatchers.Main){
                    templates.postValue(tmpTemplates)
                }
            } catch (e:Exception){
                // Any exception is only printed, so observers get no update and keep the old list.
                e.printStackTrace()
            }
        }

    }

    companion object{
        fun gotoMovieTemplateBrowser(context: Context, spaceContext: SpaceContext, template: SynoRioTemplate, assetEntries: MutableList<AssetEntry>?) {
            // Each navigation to the template browser reports one synorio event first.
            Analytics.track("synorio", 2)   //上报photo movie
            // The picked assets may be null and are passed on as they are, with template.id and
            // the "templates_poster" tag.
            SpaceNavigator.startPick(SpaceContextWrapperImpl(context, spaceContext), assetEntries,
                    template.id, "templates_poster")
        }
    }

    class TemplatePickable(private val viewModel: TemplatesViewModel, private val context: Context, private val spaceContext: SpaceContext, private val template: SynoRioTemplate) : Pickable() {
        override fun isSendDataEditable(): Boolean {
            return true
        }

        override fun onResult(assetEntries: MutableList<AssetEntry>?) {
            gotoMovieTemplateBrowser(context, spaceContext, template, assetEntries)

        }
    }
}
