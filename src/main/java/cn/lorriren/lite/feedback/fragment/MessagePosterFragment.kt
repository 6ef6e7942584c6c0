/*
 * Form for sending one feedback message with at most one attached picture. onCreateView binds the
 * views; onActivityCreated then gets the view model, sizes the thumbnails, requests the options
 * menu and wires the listeners in initAction. On submit, an attached picture's file path (kept as
 * a view tag) is uploaded first through Uploader with a PosterUploadCallback; with no picture the
 * text goes straight to vm.submit. The submit menu item starts disabled and is toggled through
 * setSubmitEnabled. The submitResult observer either finishes the activity with RESULT_OK or shows
 * the error.
 */
package cn.lorriren.lite.feedback.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.feedback.fragment.FeedbackTextWatcher
import app.feedback.fragment.PosterResultCallback
import app.feedback.fragment.PosterUploadCallback
import app.core.module.feedback.upload.Uploader
import app.feedback.api.model.UploadResult
import app.core.module.feedback.upload.task.UploadTask
import app.feedback.viewmodel.FeedbackViewModel
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.space.router.SpaceRouter
import app.space.SpaceContext
import app.util.AppContextHolder
import app.analytics.Analytics
import app.util.ui.ScreenUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import java.io.File

class MessagePosterFragment : Fragment() {

    var descriptionInput: EditText? = null
    var contentInput: EditText? = null
    var addPhotoButton: View? = null
    var photoContainer: LinearLayout? = null
    /**
     * Assigned in onActivityCreated before initAction observes it; any use before that throws.
     */
    lateinit var vm: FeedbackViewModel
    var contact: String? = null
    /**
     * Caps the thumbnails in photoContainer: addImage refuses new pictures at this count and hides
     * the add button.
     */
    val maxImages = 1
    var imageSize: Int = 0
    var imageMargin: Int = 0
    /**
     * Null until onCreateOptionsMenu runs; setSubmitEnabled does nothing before then.
     */
    var submitItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_feedback_poster, container, false)
        descriptionInput = view.findViewById<EditText>(R.id.poster_description_input)
        contentInput = view.findViewById<EditText>(R.id.poster_content_input)
        addPhotoButton = view.findViewById(R.id.poster_add_photo_iv)
        photoContainer = view.findViewById<LinearLayout>(R.id.poster_photo_container)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, not to the activity, so the view model is not shared with other
        // fragments.
        vm = ViewModelProvider(this)[FeedbackViewModel::class.java]
        // The menu does not exist yet, so this call is a no-op; the item is disabled in
        // onCreateOptionsMenu instead.
        setSubmitEnabled(false)
        imageSize = ScreenUtils.dpToPx(context, 80f)
        imageMargin = ScreenUtils.dpToPx(context, 10f)
        setHasOptionsMenu(true)
        initAction()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the submit item from this menu resource.
        menu.clear()
        inflater.inflate(R.menu.feedback_commit_option_menu, menu)
        submitItem = menu.findItem(R.id.submit)
        if (submitItem != null) {
            submitItem!!.isEnabled = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.submit) {
            // Picture paths are read back from the tag addImage stored under
            // R.id.poster_add_photo_iv; children without a String tag are skipped.
            val imgs = ArrayList<String>()
            if (photoContainer != null && photoContainer!!.childCount > 0) {
                var i = 0
                val size = photoContainer!!.childCount
                while (i < size) {
                    val view = photoContainer!!.getChildAt(i)
                    if (view != null && view.getTag(R.id.poster_add_photo_iv) is String) {
                        imgs.add(view.getTag(R.id.poster_add_photo_iv) as String)
                    }
                    ++i
                }
            }
            // Only the first path is sent; with maxImages at 1 there is never more than one.
            val img = if (imgs.size > 0) imgs[0] else ""
            // The sent text comes from descriptionInput; contentInput only drives the text
            // watcher.
            val content = descriptionInput!!.text.toString()

            val referId = contact

            // With a picture, PosterUploadCallback receives referId and content so the message can
            // be sent after the upload.
            if (!TextUtils.isEmpty(img)) {
                val callback: UploadCallback = PosterUploadCallback(this, referId, content)
                // Never true here, img was checked above
                if (TextUtils.isEmpty(img)) {
                    callback.onError()
                }
                // The cast throws if Uploader.create returns something other than an UploadTask.
                val task = Uploader.create(File(img), 0, PosterResultCallback(callback)) as UploadTask
                UploadTask.EXECUTOR.execute(task)
            } else {
                // Without a picture the message is sent at once, with an empty image value.
                vm.submit(referId, content, "")
            }
            // Submit is disabled on both paths, so a second tap cannot resend until the
            // submitResult observer turns it back on.
            setSubmitEnabled(false)
        }

        // The two checks are separate, and every item returns true, so an item matching neither is
        // still reported as handled.
        if (item.itemId == android.R.id.home) {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
        return true
    }

    private fun initAction() {
        Logger.d(TAG, "initAction.... ")
        addPhotoButton!!.setOnClickListener { v ->
            Analytics.onEvent("enter", 2)
            val spaceContext = SpaceContext.mySpace
            val context = requireContext()
            val pickMode = JsonSerializable.PeopleSource()
            val srt = targetCallback()
            // The safe call means that with no SpaceRouter delegate set, tapping the button opens
            // nothing.
            SpaceRouter.delegate?.openPicker(spaceContext, context, pickMode, 1, 0, srt, false)
        }

        contentInput!!.addTextChangedListener(FeedbackTextWatcher(this))

        // The observer is tied to the view lifecycle, so it stops after the view is destroyed.
        // Submit is re-enabled only when contact is non-empty; a null contact keeps it disabled.
        vm.submitResult.observe(viewLifecycleOwner, Observer {
            setSubmitEnabled(!TextUtils.isEmpty(contact))
            if (it.isSuccess) {
                app.util.CommonHelpers.showToast(context, "反馈成功")
                val context = activity
                // The activity's own launch intent is returned as result data; a detached fragment
                // skips both setResult and finish.
                context?.setResult(Activity.RESULT_OK, context.intent)
                context?.finish()
            } else {
                app.util.CommonHelpers.showToast(context, it.throwable?.message.toString())
            }
        })
    }

    private fun targetCallback() = object : AssetListCallback() {
        override fun getAssets(): List<AssetEntry>? {
            return null
        }

        fun getTag(): Any? {
            return null
        }

        // A null list is ignored; each entry's resourcePath goes through addImage, which drops
        // null paths and any picture past maxImages.
        override fun onResult(list: List<AssetEntry>?) {
            list?.let {
                AppContextHolder.init(requireContext().applicationContext)
                it.forEach { add -> addImage(add.resourcePath) }
            }
        }
    }

    fun setSubmitEnabled(enabled: Boolean) {
        // Skips the write when there is no menu item yet or it is already in the requested state.
        if (submitItem == null || submitItem!!.isEnabled == enabled) return
        submitItem!!.isEnabled = enabled
    }

    private fun addImage(path: String?) {
        if (path == null || photoContainer == null || photoContainer!!.childCount >= maxImages) return
        val imageView = ImageView(activity)
        val params = LinearLayout.LayoutParams(imageSize, imageSize)

        // Only pictures after the first get a left margin, giving spacing between thumbnails but
        // none before the first.
        if (photoContainer!!.childCount > 0) {
            params.leftMargin = imageMargin
        }

        imageView.setBackgroundResource(R.drawable.feedback_picture_remove)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        photoContainer!!.addView(imageView)
        imageView.setOnClickListener { showDeleteDialog(it) }

        // This tag is the only record of the file path and is read back on submit.
        imageView.setTag(R.id.poster_add_photo_iv, path)
        Glide.with(requireActivity()).load(path).into(imageView)

        // onDeleteClicked shows the add button again after a picture is removed.
        if (photoContainer!!.childCount >= maxImages)
            addPhotoButton!!.visibility = View.GONE
    }

    private fun showDeleteDialog(view: View) {
        // Index 0 removes the tapped thumbnail and index 1 does nothing; the dialog closes after
        // either choice.
        val items = arrayOf("删除", "取消")

        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)
        builder.setItems(items) { dialog, which -> onDeleteClicked(view, dialog, which) }

        val dialog = builder.create()
        dialog.show()
    }

    private fun onDeleteClicked(view: View, dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> if (photoContainer != null) {
                photoContainer!!.removeView(view)
                addPhotoButton!!.visibility = View.VISIBLE
            }
            1 -> {
            }
        }
    }

    /**
     * PosterUploadCallback implements this; the upload reports either onError or onComplete with
     * the UploadResult.
     */
    interface UploadCallback {
        fun onError()

        fun onComplete(result: UploadResult)
    }

    companion object {
        private val TAG = MessagePosterFragment::class.java.simpleName
    }
}
