/*
 * Shows and edits the signed-in user's profile. On creation it leaves if the stored profile is
 * invalid; otherwise it wires taps on the nickname and avatar rows, and every resume redraws the
 * avatar, nickname and phone. A nickname edit and an avatar pick both end in an authorize call
 * that sends a one-entry map through the space's account use case. The reply comes back through a
 * BehaviorSubject, is observed on the main thread and gives a toast; on success it also refreshes
 * the screen. Subscriptions are kept in the fragment's disposables.
 */
package app.checkin.ui

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.space.SpaceContext
import app.di.SpaceComponents
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.login.model.ProfileManager
import app.user.profile.remote.AccountStringUseCase
import app.util.Logger2
import app.util.StoragePaths
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.util.monitor.ApiException
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.bumptech.glide.Glide
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * 个人信息页面
 */
class MyProfileFragment : AbsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_profile

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProvider caches per owner, so this call and the one in refreshProfile get the
        // same view model instance.
        val viewModel =
            ViewModelProvider(this, spaceDelegate).get(MyProfileViewModel::class.java)

        val profile = ProfileManager.currentUser()
        // An invalid profile gives a toast and finishes the activity, and the return means no
        // click listeners are wired.
        if (profile.isInValid) {
            CommonHelpers.showToast(context, "个人信息失效")
            activity?.finish()
            return
        } else {

            Logger2.info(TAG, "avatarUrl: " + viewModel.getSpaceComponent().accountHolder.avatarUrl)
        }

        requireView().findViewById<RelativeLayout>(R.id.nick_name_item).setOnClickListener {
            showNickNameDialog(this, it)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_avatar_item)
            .setOnClickListener { pickAvatar(this, it) }
    }

    override fun onResume() {
        super.onResume()
        refreshProfile()
    }

    fun refreshProfile() {
        val viewModel =
            ViewModelProvider(this, spaceDelegate).get(MyProfileViewModel::class.java)
        val context: Context? = context

        // The avatar URL comes from the SpaceContext.mySpace component, not from the view model's
        // component used for the nickname below.
        val avatarUrl =
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).accountHolder.avatarUrl

        // Shows the placeholder while loading and the fallback on failure. If the view is gone,
        // null is passed as the target, whereas the requireView calls below throw.
        ImageLoader.loadImage(
            context,
            avatarUrl,
            ImageLoader.getDefaultOptions()
                .placeholder(ImageLoader.placeholderRes)
                .error(ImageLoader.fallbackRes),
            view?.findViewById<ImageView>(R.id.avatar)
        )

        val user = viewModel.getSpaceComponent().accountHolder.aPI
        requireView().findViewById<TextView>(R.id.tv_nick_name).text = user.getNickname()
        // Number and code are joined by a space: "555" and "1" give "555 1". With no current user
        // both are empty and the text is a single space.
        requireView().findViewById<TextView>(R.id.tv_phone).text = viewModel.phoneNumber + " " + viewModel.countryCode
    }

    companion object {
        private const val TAG = "MyProfileFragment"

        private fun pickAvatar(fragment: MyProfileFragment, view: View) {
            Analytics.logEvent("enter", 2)

            fragment.prepareSpaceContext()
            SpaceRouter.delegate?.openPicker(
                fragment.spaceContext,
                fragment.requireContext(),
                JsonSerializable.EmptySource(),
                1, 0,
                object : AssetListCallback() {
                    override fun onResult(assetEntries: List<AssetEntry>) {
                        // The Glide download below blocks whatever thread
                        // CoroutineHelper.launchTask runs this on until the file is ready or
                        // fails.
                        CoroutineHelper.launchTask {

                            // Only the first picked asset is used; an empty result does nothing.
                            if (!assetEntries.isEmpty()) {
                                val assetEntry = assetEntries[0]

                                var avatarPath = ""
                                // If the fragment has lost its context by the time the task runs,
                                // the task ends without uploading.
                                val cxt = fragment.context ?: return@launchTask
                                // A local asset uses its resource path as is, and a cloud-only
                                // asset is downloaded first. An asset with neither, or a failed
                                // download, leaves avatarPath empty, and uploadAvatarFile is still
                                // called with it.
                                if (assetEntry.hasLocal()) {
                                    avatarPath = assetEntry.resourcePath!!
                                } else if (assetEntry.hasCloudId()) {
                                    avatarPath = downloadAvatarFile(fragment, cxt, assetEntry)
                                }

                                Logger2.debug(TAG, "avatarPath: $avatarPath")


                                uploadAvatarFile(fragment, avatarPath)
                            }
                        }
                    }
                }, true
            )
        }


        private fun uploadAvatarFile(fragment: MyProfileFragment, avatarPath: String) {
            fragment.prepareSpaceContext()
            val spaceComponent = SpaceComponents.getSpaceComponent(fragment.spaceContext)
            val accountStringUseCase = spaceComponent.accountStringUseCase
            val disposables = fragment.disposables

            // The subject is handed to the upload callback. As a BehaviorSubject it replays its
            // latest item, so an item pushed before the subscription below still arrives unless
            // the subject has already completed.
            val avatarSubject = BehaviorSubject.create<String>()
            accountStringUseCase.aPI.uploadAvatar(
                avatarPath,
                AccountStringUseCase.Callback(avatarSubject)
            )
            // Each value from the upload is passed to uploadAvatar as the avatar id. Errors from
            // either step reach showModifyError on the main thread.
            val uploadAvatarTask = avatarSubject.doOnSubscribe { ignore(it) }
                .flatMap {
                    uploadAvatar(accountStringUseCase, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showSaveSuccess(fragment, it) }
                ) { showModifyError(fragment, it) }

            disposables.add(uploadAvatarTask)
        }

        private fun ignore(it: Disposable) {
        }

        /**
         * Sends a map holding only the key "avatar" through authorize and returns the
         * BehaviorSubject given to CallbackB, so the reply is consumed as an Observable.
         * accountStringUseCase uses the same pattern with "name".
         */
        fun uploadAvatar(
            accountStringUseCase: AccountStringUseCase,
            avatarId: String
        ): Observable<String> {
            val subject = BehaviorSubject.create<String>()
            val map: HashMap<String, String> = LinkedHashMap()
            map["avatar"] = avatarId
            accountStringUseCase.aPI.authorize(
                map,
                AccountStringUseCase.CallbackB(subject)
            )
            return subject
        }

        /**
         * Fetches the asset through Glide's downloadOnly and blocks on the future; any exception
         * there returns "" rather than throwing. The file is then moved, or copied, to
         * downloadsPath under a .webp name, and that absolute path is returned.
         */
        private fun downloadAvatarFile(
            fragment: MyProfileFragment,
            context: Context,
            assetEntry: AssetEntry
        ): String {
            val gEntry = GlideAssetEntry(assetEntry, 1080, 1080)
            val fileFuture = Glide.with(context)
                .downloadOnly()
                .load(gEntry)
                .submit()
            var file: File? = null
            try {
                file = fileFuture.get()
            } catch (e: Exception) {
                Logger2.warn(TAG, "glideEntry = $gEntry: $e")
                return ""
            }

            Logger2.verbose(TAG, "download path = " + file!!.absolutePath)

            val fileName = file.name
            Logger2.verbose(TAG, "origin name = " + file!!.absolutePath)
            // drop the last two characters of the cached file name before adding the extension
            val dstFileName = fileName.substring(0, fileName.length - 2)
            // For example, a cached name "abcd.0" becomes "abcd" and the target becomes
            // "abcd.webp". A name shorter than two characters makes substring throw, and this
            // happens outside any try.
            Logger2.verbose(TAG, "substring name = $dstFileName")
            val dstFile = File(StoragePaths.downloadsPath, "$dstFileName.webp")

            Logger2.verbose(
                TAG,
                "dst File name = " + dstFile.name + " + " + dstFile.absolutePath
            )
            // If the move does not happen, the file is copied instead; "" is returned if the copy
            // fails.
            if (!file.renameTo(dstFile)) {
                try {
                    // With overwrite set to true, an existing file of the same name in
                    // downloadsPath is replaced.
                    file.copyTo(dstFile, true)
                } catch (e: Exception) {
                    Logger2.warn(TAG, "copy to ${dstFile.absolutePath}: $e")
                    return ""
                }
            }
            return dstFile.absolutePath!!
        }

        /**
         * An ApiException shows its humanMsg; anything else shows a fixed failure text.
         * showSaveError applies the same rule to nickname saves.
         */
        private fun showModifyError(fragment: MyProfileFragment, throwable: Throwable) {
            if (throwable is ApiException) {
                CommonHelpers.showToast(fragment.context, throwable.humanMsg.toString())

            } else {
                CommonHelpers.showToast(fragment.context, "修改失败")
            }
        }

        private fun showSaveSuccess(fragment: MyProfileFragment, it: String) {
            CommonHelpers.showToast(fragment.context, "修改成功！")
            // Refreshing after the toast makes the new avatar show at once.
            fragment.refreshProfile()
        }

        /**
         * The typed text is saved from the input callback; the positive and negative button
         * handlers do nothing themselves.
         */
        private fun showNickNameDialog(fragment: MyProfileFragment, view: View) {
            CommonHelpers.showDialog(
                StandardDialog.Builder(fragment.requireContext())
                    .setTitle("修改昵称")
                    .setInput(
                        null, "请输入新昵称", InputType.TYPE_CLASS_TEXT, null
                    ) { _, input: CharSequence ->
                        saveNickName(fragment, input)
                    }
                    .setPositiveButton("确定") { _, _ ->
                    }
                    .setNegativeButton("取消") { _, _ ->
                    }
                    .create()
            )
        }

        private fun saveNickName(fragment: MyProfileFragment, newNickName: CharSequence) {
            val disposables = fragment.disposables
            // Called here because accountStringUseCase reads fragment.spaceContext without
            // preparing it first.
            fragment.prepareSpaceContext()
            val setName = accountStringUseCase(fragment, newNickName.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        showNickNameSuccess(fragment, it)
                    },
                    {
                        showSaveError(fragment, it)
                    }
                )

            disposables.add(setName)
        }

        /**
         * Builds the one-entry map {"name": name} and passes it to authorize with CallbackB over a
         * fresh BehaviorSubject, then returns that subject. A blank name is sent as is.
         */
        private fun accountStringUseCase(
            fragment: MyProfileFragment,
            name: String
        ): Observable<String> {
            val accountStringUseCase =
                SpaceComponents.getSpaceComponent(fragment.spaceContext).accountStringUseCase
            val subject = BehaviorSubject.create<String>()
            val map: HashMap<String, String> = LinkedHashMap()
            map["name"] = name
            accountStringUseCase.aPI.authorize(
                map,
                AccountStringUseCase.CallbackB(subject)
            )
            return subject
        }

        private fun showNickNameSuccess(fragment: MyProfileFragment, it: String) {
            CommonHelpers.showToast(fragment.context, "修改成功")
            fragment.refreshProfile()
        }

        private fun showSaveError(fragment: MyProfileFragment, throwable: Throwable) {
            if (throwable is ApiException) {
                CommonHelpers.showToast(fragment.context, throwable.humanMsg.toString())
            } else {
                CommonHelpers.showToast(fragment.context, "修改失败")
            }
        }

    }
}
