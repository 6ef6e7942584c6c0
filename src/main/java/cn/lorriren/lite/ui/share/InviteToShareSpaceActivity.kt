/*
 * Shows the current space's invite code and lets the user copy it or send it through a share bar.
 * onCreate logs the visit, asks the view model for the current space (used only for its name) and
 * wires the copy and share actions. onResume loads the invite code, hiding the code views behind a
 * loading indicator until it arrives. The inviteCodeLoaded flag keeps later resumes from reloading
 * once a code has been shown. Both copy and share send the text from buildShareText, which joins
 * the code, the app name and the quoted space name.
 */
package cn.lorriren.lite.ui.share

import app.login.model.ProfileManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import app.di.providers.Space2
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.analytics.Analytics
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.util.ToastUtils

class InviteToShareSpaceActivity : AbsToolbarActivity() {

    /**
     * Holds -1 until onCreate copies the id from the space context; onResume requests the code for
     * this id.
     */
    private var spaceId: Long = -1L
    private var inviteCode: String? = null
    /**
     * Used only for the space name in the share text; while it is null, the name part is empty.
     */
    private var inviteDetail: Space2? = null

    private lateinit var mInviteViewModel: InviteSpaceViewModel
    private var clipboardManager: ClipboardManager? = null
    private lateinit var loadingHelper: LoadingHelper
    /**
     * Becomes true only on a successful load; a failed load finishes the activity instead.
     */
    private var inviteCodeLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_to_share_space)
        // A missing "source" extra is logged as "unknown".
        Analytics.invite(
            "invitePage",
            this.intent.getStringExtra("source") ?: "unknown",
            getSpaceContext().spaceId.toString()
        )
        mInviteViewModel = ViewModelProvider(this, spaceFactory).get(InviteSpaceViewModel::class.java)
        spaceId = getSpaceContext().spaceId
        // The answer arrives through joinedSpace, observed just below.
        mInviteViewModel.requestCurrentSpace()
        mInviteViewModel.joinedSpace.observe(this) { spaceItem ->
            inviteDetail = spaceItem
        }
        title = "邀请和分享"
        loadingHelper = LoadingHelper(
            applicationContext, LoadingHelper.Type.Loading
        )
        loadingHelper.attachToCenter(findViewById<FrameLayout>(R.id.invite_to_share_view))
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        findViewById<TextView>(R.id.tv_guide).text =
            String.format(getString(R.string.share_space_invite_guide), "时光相册极速版")
        findViewById<TextView>(R.id.tv_invite_code).setOnClickListener {
            // Tapping before the code has loaded does nothing.
            if (inviteCode != null) {
                // The clip carries the full share text, not the bare code; the toast appears only
                // if the clipboard service was obtained.
                val clipData = ClipData.newPlainText(ProfileManager.getUidMergeDid(), buildShareText())
                clipboardManager?.let {
                    it.setPrimaryClip(clipData)
                    ToastUtils.show(
                        this,
                        R.string.copy_successfully
                    )
                }
            }
        }
        val bottomShareBar: InlineBottomShareBar = findViewById(R.id.bottom_share)
        bottomShareBar.setup(
            Intent().apply {
                action = Intent.ACTION_SEND
                addCategory(Intent.CATEGORY_DEFAULT)
                type = "text/*"
            }, R.string.invite_title
        ) { request ->
            if (request.resultCode == 0) {
                request.intent.let {
                    it.action = Intent.ACTION_SEND
                    it.type = "text/plain"
                    it.putExtra(Intent.EXTRA_TEXT, buildShareText())
                    try {
                        startActivity(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // This local shadows the field and is read again from the space context.
            val spaceId = getSpaceContext().spaceId
            // requestCode 0 and 2 map to analytics events; any other code only logs a warning.
            when (request.requestCode) {
                0 -> Analytics.logEventLong("clickWX", spaceId)
                2 -> Analytics.logEventLong("clickQQ", spaceId)
                else -> Log.w("InviteToSpace", "unknown share target ${request.requestCode}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen; the flag limits loading to until the first
        // success.
        if (!inviteCodeLoaded) {
            setInviteViewsVisible(View.GONE)
            loadingHelper.playAndShowAnimation()
            mInviteViewModel.goSpaceInfo(spaceId)
            // A null value means the code could not be fetched: a toast is shown and the screen
            // closes.
            mInviteViewModel.spaceInfoLiveData.observe(this) { invite ->
                if (invite != null) {
                    findViewById<TextView>(R.id.tv_invite_code).text = invite.inviteCode
                    inviteCode = invite.inviteCode
                    loadingHelper.cancelAnimationAndDismiss()
                    setInviteViewsVisible(View.VISIBLE)
                    inviteCodeLoaded = true
                } else {
                    loadingHelper.cancelAnimationAndDismiss()
                    ToastUtils.show(applicationContext, "获取邀请码失败！")
                    finish()
                }
            }
        }
    }

    private fun setInviteViewsVisible(visible: Int) {
        findViewById<LinearLayoutCompat>(R.id.invite_code_layout).visibility = visible
        findViewById<InlineBottomShareBar>(R.id.bottom_share).visibility = visible
    }

    private fun buildShareText(): String {
        // For example, a name of Trip becomes "Trip" including the quotes; a missing detail or
        // name gives an empty string.
        val spaceName = inviteDetail?.name?.let {
            StringBuilder().append('"').append(it).append('"').toString()
        } ?: ""
        // Format arguments in order: invite code, app name, quoted space name.
        return getString(R.string.share_space_invite_text, inviteCode, "时光相册极速版", spaceName)
    }
}
