/*
 * Switches a screen between its content view and an empty view that is inflated lazily from a
 * ViewStub. Each setter passes its change through checkPermission and returns the controller so
 * calls can be chained. In the user's own space, if any required permission is denied,
 * checkPermission replaces the empty view with a permission prompt and drops the change. The image
 * is stored and applied only when showEmpty runs. The message, button and custom view are written
 * to the empty view at once.
 */
package app.space.router

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.Permissions
import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.widgets.EmptyView
import com.tbruyelle.rxpermissions2.RxPermissions
import app.util.CommonHelpers

class SpaceEmptyViewController(
    private val spaceContextWrapper: SpaceContextHolder,
    private val content: View, private val viewStub: ViewStub
) {
    /**
     * The stub is inflated on first access, and that first access can happen inside
     * checkPermission or showContent. The cast throws if the stub's layout is not an EmptyView.
     */
    val emptyView by lazy {
        viewStub.inflate() as EmptyView
    }

    /**
     * Zero means no image was chosen, so showEmpty leaves the empty view without an image after
     * showContent has cleared it.
     */
    private var imageRes: Int = 0

    /**
     * When false, both show methods change only the empty view and leave the content's visibility
     * alone.
     */
    private var hideContentEnabled = true

    private val handler = Handler(Looper.getMainLooper())

    private val showContentTask = Runnable { showEmpty() }
    private val showEmptyTask = Runnable { showContent() }

    fun showContent() {
        // Both pending tasks are removed so that a delayed switch cannot undo this call.
        handler.removeCallbacks(showEmptyTask)
        handler.removeCallbacks(showContentTask)
        if (hideContentEnabled) {
            content.visibility = View.VISIBLE
        }
        emptyView.clearImage()
        // INVISIBLE, not GONE, so the empty view keeps its place in the layout.
        emptyView.visibility = View.INVISIBLE
    }

    fun showEmpty() {
        handler.removeCallbacks(showEmptyTask)
        handler.removeCallbacks(showContentTask)
        if (hideContentEnabled) {
            content.visibility = View.INVISIBLE
        }
        if (imageRes != 0) {
            emptyView.setImage(imageRes)
        }
        emptyView.visibility = View.VISIBLE
    }

    fun setImageRes(@DrawableRes imageRes: Int): SpaceEmptyViewController {
        // The image only appears on the next showEmpty call. It is not applied to a view that is
        // already showing.
        checkPermission { this.imageRes = imageRes }
        return this
    }

    fun setMessage(message: CharSequence): SpaceEmptyViewController {
        checkPermission { emptyView.setMessage(message) }
        return this
    }

    /** Runs the action that sets up the empty view's button (e.g. a SetDialogButtonAction). */
    fun setButtonAction(action: () -> Unit): SpaceEmptyViewController {
        checkPermission(action)
        return this
    }

    /** Shows [view] as the empty state in place of the image, message and button. */
    fun setEmptyView(view: View): SpaceEmptyViewController {
        checkPermission(SetCustomViewAction(this, view))
        return this
    }

    /** The empty view has no loading state of its own, so there is nothing to switch. */
    fun setShowLoading(show: Boolean): SpaceEmptyViewController = this

    fun setHideContentEnabled(enabled: Boolean): SpaceEmptyViewController {
        checkPermission { this.hideContentEnabled = enabled }
        return this
    }

    /**
     * Runs func1 only when no activity can be found, when the space is not the user's own, or when
     * no permission in Permissions.permissions is denied. For example, if isMySpace is true and
     * one permission is denied, the prompt is shown and a setMessage call is dropped. If the
     * permission list is empty, `all` returns true and func1 runs.
     */
    fun checkPermission(func1: () -> Unit) {
        val ok = CommonHelpers.findActivity(spaceContextWrapper.getContext())?.let { fragmentActivity ->
            val isMySpace = spaceContextWrapper.getSpaceContext().isMySpace
            // A failure while checking counts as not granted, so the prompt is shown.
            val ok = try {
                Permissions.permissions.all { permission ->
                    ContextCompat.checkSelfPermission(fragmentActivity, permission) != PackageManager.PERMISSION_DENIED
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (isMySpace && !ok) {
                emptyView.setImage(R.drawable.ic_no_data)
                emptyView.setMessage("无法正常显示和管理您的星河图库。请开启星河图库读写设备上的照片及文件的权限，以保证功能正常使用")
                emptyView.setButton("去开启权限") {
                    // requestEach emits one result for each permission, so this handler runs once
                    // per permission. With two grants, two toasts appear and two delayed kills are
                    // posted.
                    RxPermissions(fragmentActivity)
                        .requestEach(*Permissions.permissions)
                        .subscribe { permission ->
                            if (permission.granted) {
                                Toast.makeText(fragmentActivity, "已获取权限，请重新启动应用", Toast.LENGTH_SHORT).show()
                                // The delay lets the toast appear before the process ends. The
                                // grant takes effect when the app starts again.
                                emptyView.postDelayed({
                                    Process.killProcess(Process.myPid())
                                }, 1000)
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                Toast.makeText(fragmentActivity, "授权失败", Toast.LENGTH_SHORT).show()
                            } else {
                                // 不再询问时：首次仅记录标记，之后跳转应用设置页
                                if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG)) {
                                    val intent = Intent()
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The settings details action with a package: URI opens this
                                    // app's own details page, where permissions can be switched
                                    // on.
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    val uri = Uri.fromParts("package", fragmentActivity.getPackageName(), null)
                                    intent.data = uri
                                    fragmentActivity.startActivity(intent)
                                }
                                AppPrefs.getInstance().configCache
                                    .putBoolean(PrefKey.SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG, true)
                            }
                        }
                }
                // Forces the content to be hidden on the next showEmpty, so the prompt is seen on
                // its own. An earlier setHideContentEnabled(false) is overridden.
                hideContentEnabled = true
                false
            } else {
                true
            }
        } ?: true

        if (ok) func1()
    }
}
