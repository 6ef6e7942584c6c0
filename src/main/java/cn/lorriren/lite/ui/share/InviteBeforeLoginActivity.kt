/*
 * Shows a preview of the shared space that an invite code points to, for a user who is not logged
 * in yet, and reports back to the caller through the activity result. onCreate reads the
 * "inviteCode" extra and asks InviteSpaceViewModel to resolve it, while a loading indicator runs
 * until inviteSpaceInfo delivers a preview or null. A preview fills the views and keeps the code
 * in the inviteCode field. The login button later copies that field into configCache and returns
 * RESULT_OK. A blank code or a null preview ends the screen with RESULT_CANCELED and a message in
 * the returned intent.
 */
package cn.lorriren.lite.ui.share

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.clipboard.ClipboardHelper
import app.asset.glide.ImageLoader
import app.space.SpaceContext
import app.space.router.SpaceViewModelFactory
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.util.ToastUtils

class InviteBeforeLoginActivity : AppCompatActivity() {

    /**
     * Always the MY space type; it only feeds the view-model factory below.
     */
    private val spaceContext = SpaceContext(SpaceContext.SpaceType.MY)
    /**
     * Set only after a preview arrives, so it stays null while the lookup is pending or after it
     * fails, and the login button then stores nothing.
     */
    private var inviteCode: String? = null
    private lateinit var inviteSpaceViewModel: InviteSpaceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToastUtils.setupWindow(window)
        setContentView(R.layout.activity_invite_before_login)
        inviteSpaceViewModel = ViewModelProvider(
            this,
            SpaceViewModelFactory.create(spaceContext)
        ).get(InviteSpaceViewModel::class.java)

        // This local shadows the field; the field is assigned from it only inside the observer.
        val inviteCode = intent?.getStringExtra("inviteCode")
        if (inviteCode.isNullOrBlank()) {
            // The caller reads the reason from the returned intent under "extra_result_msg".
            intent?.putExtra("extra_result_msg", getString(R.string.invite_link_broken))
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            // The clipboard is cleared as soon as a non-blank code is read, before the lookup
            // starts and whatever its outcome.
            ClipboardHelper.clearClipboard(applicationContext)
            LoadingHelper(
                this,
                LoadingHelper.Type.Loading
            ).apply {
                attachToCenter(findViewById<FrameLayout>(R.id.container))
                playAndShowAnimation()
                // The request is issued before the observer is attached; LiveData still hands the
                // latest value to an observer added later.
                inviteSpaceViewModel.requestSpaceInfoByInviteCode(this@InviteBeforeLoginActivity, inviteCode)
                inviteSpaceViewModel.inviteSpaceInfo.observe(
                    this@InviteBeforeLoginActivity
                ) { spacePreview ->
                    pauseAnimationAndDismiss()
                    if (spacePreview != null) {
                        findViewById<LinearLayout>(R.id.space_preview_layout).visibility = View.VISIBLE
                        // Remembered only once the code resolved to a space
                        this@InviteBeforeLoginActivity.inviteCode = inviteCode
                        // Without a cover URL the image view keeps whatever the layout gives it.
                        if (!spacePreview.coverUrl.isNullOrEmpty()) {
                            ImageLoader.loadImage(
                                applicationContext,
                                spacePreview.coverUrl,
                                ImageLoader.getImmediateOptions(),
                                findViewById<ImageView>(R.id.md_img)
                            )
                        }
                        findViewById<TextView>(R.id.tv_title).text =
                            applicationContext.getString(R.string.invite_to_share_desc2, spacePreview.name)
                        findViewById<TextView>(R.id.tv_create_by).text =
                            applicationContext.getString(R.string.share_created, spacePreview.createdAt)
                        // The member count is converted to a string and shown together with the
                        // owner.
                        findViewById<TextView>(R.id.tv_member_count).text = applicationContext.getString(
                            R.string.space_members_displayer,
                            spacePreview.membersCount.toString(),
                            spacePreview.owner
                        )
                        findViewById<TextView>(R.id.tv_media_count).text = applicationContext.getString(
                            R.string.space_assets_displayer,
                            spacePreview.mediasCount.toString()
                        )
                    } else {
                        // This message differs from the blank-code case, so the caller can tell an
                        // unresolved code from a missing one.
                        intent?.putExtra("extra_result_msg", getString(R.string.invite_link_broken3))
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                }
            }
        }
        // The listener is also set on the blank-code path, although the activity is already
        // finishing there.
        findViewById<Button>(R.id.btn_login_and_join_space).setOnClickListener {
            this.inviteCode?.let {
                // The code is kept in configCache so it can still be used after the login flow.
                AppPrefs.getInstance().configCache.putString(PrefKey.INVITE_CODE_BEFORE_LOGIN, it)
            }
            // RESULT_OK is returned whether or not a code was stored.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
