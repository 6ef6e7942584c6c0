/*
 * Shows an image effect rendered onto a SurfaceView and lets the user save it or share it to
 * WeChat or QQ. onAttach reads the effect id, asset id and title from the arguments. onViewCreated
 * builds a ModelPrepareController on the surface and selects the effect. onActivityCreated then
 * asks the view model to build material from the asset and observes the result. The render is
 * paused, resumed and released in step with the fragment lifecycle. Share-bar actions export the
 * image on the IO dispatcher, remember its path for later shares, and use isGenerating to turn
 * away requests while an export runs.
 */
package app.effect.preview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.share.model.ShareRequest
import app.space.router.AbsFragment
import app.common.result.Result
import app.synorio.presenter.ModelPrepareController
import app.callback.EffectImageMaterial
import app.callback.ResultCallback
import app.util.FileUtils2 as FileUtils
import app.util.Logger2 as Logger
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import common.util.ToastUtils
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EffectImagePreviewFragment : AbsFragment() {
    companion object {
        private const val TAG = "EffectImagePreviewFragment"
    }

    private lateinit var vm: EffectImagePreviewViewModel
    /**
     * Assigned in onViewCreated; onPause, onResume and onDestroyView call it unchecked, so they
     * rely on onViewCreated having run first.
     */
    private lateinit var presenter: ModelPrepareController

    private lateinit var effectId: String
    private lateinit var assetId: String
    private lateinit var effectName: String

    /**
     * Built once on first use and reused; cancelling it finishes the activity.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Path of the last exported image; a WeChat or QQ share reuses it instead of exporting again.
     */
    private var outputPath: String? = null
    /**
     * True while an export runs; handleShareTarget shows a toast and ignores requests while it is
     * set.
     */
    private var isGenerating: Boolean = false

    /**
     * Held only when a material arrives with no view; onViewCreated applies it and onDestroyView
     * clears it.
     */
    private var material: EffectImageMaterial? = null

    /**
     * onStart shows the loading dialog; onFinish hides it and reveals the share bar, so sharing is
     * offered only after preparation ends; onError finishes the activity.
     */
    private val presenterCallback = object : ResultCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            Logger.error(TAG, throwable.message)
            ToastUtils.showToast(context, "加载失败，请重试")
            activity?.finish()
        }

        override fun onStart() {
            Logger.debug(TAG, "onPrepare")
            showLoadingDialog()
        }

        override fun onFinish() {
            Logger.debug(TAG, "onPrepareEnd")
            ToastUtils.dismissSafely(loadingDialog)

            view?.findViewById<View>(R.id.hack_foreground)?.visibility = View.GONE
            view?.findViewById<View>(R.id.bottom_share_bar)?.visibility = View.VISIBLE
        }
    }

    /**
     * An error takes priority over a message; with both null or an empty message nothing is shown.
     */
    private val toastListener = object {
        fun onToast(throwable: Throwable?, msg: String?) {
            if (throwable != null) {
                HumanNotifyer.notifyError(context, throwable)
            } else if (!msg.isNullOrEmpty()) {
                ToastUtils.showToast(context, msg)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.effect_image_preview_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this, spaceDelegate).get(EffectImagePreviewViewModel::class.java)
        // The material is delivered asynchronously through previewResult.
        vm.bindAssetsAndMakeMaterial(requireContext(), assetId)
        vm.previewResult.observe(viewLifecycleOwner) { handleMaterialResult(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // All three arguments are required; a missing bundle or key throws a NullPointerException
        // during attach.
        arguments!!.run {
            this@EffectImagePreviewFragment.effectId = getString("effect_id")!!
            this@EffectImagePreviewFragment.assetId = getString("asset_id")!!
            this@EffectImagePreviewFragment.effectName = getString("effect_name")!!
        }

        activity?.setTitle(effectName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release the render first, then drop any material that was held for a view.
        presenter.releaseRender()
        material = null
    }

    override fun onPause() {
        super.onPause()

        presenter.pauseRender()
    }

    override fun onResume() {
        super.onResume()

        presenter.resumeRender()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val surfaceView = view.findViewById<SurfaceView>(R.id.image_surface_view)

        // A new controller is created for each view, bound to that view's surface; the model is
        // selected before any material is set.
        presenter = ModelPrepareController(requireContext(), presenterCallback)
        presenter.prepareRender(surfaceView)
        presenter.selectModel(effectId)

        // Applies a material that arrived while no view existed.
        material?.let {
            presenter.setMaterial(it)
        }

        view.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar).setup(
            ToastUtils.buildShareTargets(1),
            R.string.sharing_general_share,
            InlineBottomShareBar.ShareScene.DARK_MOBILE_WECHAT_QQ,
            false,
            this::handleShareTarget
        )

        // The contrast view is shown only while the button is held down. Returning true consumes
        // every touch event, so the view gets no click handling.
        view.findViewById<View>(R.id.btn_contrast).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> presenter.applyContrast(true)
                MotionEvent.ACTION_UP -> presenter.applyContrast(false)
            }

            true
        }
    }

    private fun handleMaterialResult(result: Result<EffectImageMaterial>) {
        if (result.isSuccess) {
            // A successful result is assumed to carry a non-null value.
            val material = result.value!!
            Logger.debug(TAG, "get materials from assetEntry")
            if (view != null) {
                presenter.setMaterial(material)
            } else {
                this.material = material
            }
        }
        if (result.isFailure) {
            val throwable = result.throwable!!
            HumanNotifyer.notifyError(context, throwable)

            // Finish only an activity that is still alive and not already finishing.
            if (activity == null ||
                requireActivity().isDestroyed ||
                requireActivity().isFinishing
            ) {
                return
            }

            activity?.finish()
        }
    }

    private fun handleShareTarget(target: ShareRequest) {
        if (isGenerating) {
            ToastUtils.showToast(context, R.string.intelli_creation_is_making)
            return
        }

        // -2 saves the image; 0 and 2 share it, logged as WeChat and QQ. Any other code gets an
        // "unsupported" toast.
        when (target.requestCode) {
            -2 -> {
                Analytics.logEvent("savePhoto")
                // Each save exports anew. isGenerating is false here, so the check in
                // generateImage passes even when a path is cached.
                CoroutineHelper.launchTask(owner = this) { generateImage() }
            }
            0, 2 -> {
                if (target.requestCode == 0) {
                    Analytics.logEvent("sharePhoto", "WX")
                } else if (target.requestCode == 2) {
                    Analytics.logEvent("sharePhoto", "QQ")
                }

                // A resultCode of 1 is logged but not shared.
                if (target.resultCode == 1) {
                    return
                }

                val outputPath = this.outputPath
                if (outputPath != null) {
                    val shareContext = context
                    ToastUtils.shareImage(shareContext, target.intent, FileUtils.getImageUri(shareContext, File(outputPath)))
                } else {
                    // No cached image, so export first and share only if a path comes back.
                    CoroutineHelper.launchTask(owner = this) {
                        val path = generateImage()
                        if (path != null) {
                            val shareContext = context
                            ToastUtils.shareImage(shareContext, target.intent, FileUtils.getImageUri(shareContext, File(path)))
                        }
                    }
                }
            }
            else -> {
                ToastUtils.showToast(context, "unsupported")
                Logger.error(TAG, "unknown share target ${target.requestCode}")
            }
        }
    }

    // Renders the effect image off the main thread, remembers its path and returns it.
    private suspend fun generateImage(): String? {
        withContext(Dispatchers.Main) {
            showLoadingDialog()
        }
        var e: Exception? = null
        // Export when no path is cached or no export is running; for example, a cached path with
        // isGenerating false still exports again.
        if (outputPath == null || !isGenerating) {
            isGenerating = true
            try {
                val outputPath =
                    withContext(Dispatchers.IO) { presenter.exportImage() }
                withContext(Dispatchers.Main) {
                    this@EffectImagePreviewFragment.outputPath = outputPath
                }
            } catch (exception: Exception) {
                // The failure is kept so the dialog is still dismissed; outputPath keeps its
                // earlier value.
                e = exception
            }
        }
        if (e != null) {
            withContext(Dispatchers.Main) { toastListener.onToast(e, null) }
        }
        // Cleared whatever the outcome, so a failed export does not block later requests.
        isGenerating = false
        withContext(Dispatchers.Main) { ToastUtils.dismissSafely(loadingDialog) }
        // Returns the field, so after a failure this is the earlier export's path or null.
        return outputPath
    }

    private fun showLoadingDialog() {
        // Without a context no dialog is built or shown.
        val context = this.context ?: return
        if (loadingDialog == null) {
            loadingDialog = StandardDialog.Builder(context).setLoading().setCancelable(true).create()

            // The cancel listener holds the activity weakly, so the dialog keeps no strong
            // reference to it.
            val weakActivity = WeakReference(activity)
            loadingDialog?.setOnCancelListener { _ ->
                weakActivity.get()?.finish()
            }
        }

        ToastUtils.showSafely(loadingDialog)
    }
}
