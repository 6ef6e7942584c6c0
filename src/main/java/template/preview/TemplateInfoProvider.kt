/*
 * Supplies the info overlay for each template preview page. It inflates one overlay per holder,
 * fills in the template's name and photo tips on bind, and wires the pick-photo button to the
 * activity's asset picker.
 */
package template.preview

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.callback.SynoRioTemplate
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity
import cn.lorriren.standard.ui.widget.LoadingButton

class TemplateInfoProvider(val activity: TemplatePreviewActivity) : TemplateViewProvider<SynoRioTemplate> {
    override fun getView(): View? {
        // Inflating with no parent drops the root's layout attributes, so the adapter's addView
        // gives it default FrameLayout parameters.
        return LayoutInflater.from(activity)
            .inflate(R.layout.template_info_view, null, false)
    }

    override fun bindItem(
        holder: TemplatePreviewAdapter.PreviewViewHolder,
        position: Int,
        data: List<TemplatePreviewModel<SynoRioTemplate>>
    ) {
        val tv_template_name = holder.itemView.findViewById<TextView>(R.id.tv_template_name)
        val tv_template_desc = holder.itemView.findViewById<TextView>(R.id.tv_template_desc)
        val btn_pick_photo = holder.itemView.findViewById<LoadingButton>(R.id.btn_pick_photo)
        val templateModel = data[position]
        val synoRioTemplate = templateModel.value
        // A null extraInfo or null tips leaves the description empty.
        tv_template_desc.setText(synoRioTemplate.extraInfo?.select_photo_tips)
        tv_template_name.setText(synoRioTemplate.effect.name)
        activity.favoriteTemplates
        // The listener is replaced on every bind, so a recycled holder opens the picker for the
        // template now at this position.
        btn_pick_photo.setOnClickListener {
            onPickPhotoClicked(
                activity,
                templateModel,
                it
            )
        }
    }

    private fun onPickPhotoClicked(
        activity: TemplatePreviewActivity,
        templateModel: TemplatePreviewModel<SynoRioTemplate>,
        view: View
    ) {
        // The empty list opens the picker with no assets preselected.
        activity.templatesVm.openAssetPicker(activity.getSpaceContext(), activity,
            templateModel.value, emptyList())
    }

}
