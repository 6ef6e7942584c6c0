/*
 * Builds a screen that shows a space's QR code and a poster of up to nine images, and lets the
 * user save or share a snapshot of that screen. In onCreate the activity gets two view models from
 * the same factory, observes their LiveData, starts member loading and asks for a space token.
 * When the token arrives, it is turned into JSON, a QR bitmap is requested, and a second observer
 * puts that bitmap into the image view. The image list from qrBitmaps is drawn by drawNineGrid
 * onto a square canvas over a background bitmap. Saving and both sharing paths start with
 * captureQrCodeBitmap, which needs the button fields set in onCreate first.
 */
package cn.lorriren.lite.ui.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.user.domain.entity.QrCodeData

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import app.util.CommonHelpers

import app.share.space.PosterDrawData
import app.share.space.ShareAndInviteViewModel
import app.space.feed.SpaceMemberAction as PageType
import app.share.model.ShareComponents
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.di.providers.SpaceToken
import app.analytics.Analytics
import app.util.JsonUtils
import app.util.ProcessUtils
import app.util.image.ImageSaver
import common.util.ToastUtils

class ShareAndInviteActivity : AbsToolbarActivity() {

    /**
     * Both view models are assigned in onCreate from spaceFactory; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareAndInviteViewModel: ShareAndInviteViewModel
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel

    /**
     * These three button rows are kept as fields so captureQrCodeBitmap can hide and show them;
     * they are assigned in onCreate before any click listener is attached.
     */
    lateinit var saveToPhone: LinearLayout
    lateinit var shareToQQ: LinearLayout
    lateinit var shareToWX: LinearLayout

    private fun setGroupName(name: String?) {
        findViewById<TextView>(R.id.shareGroupName).text = name
    }

    private fun setGroupOwnerName(name: String?) {
        // The value is inserted into the format string, so a null name still produces the
        // surrounding template text.
        findViewById<TextView>(R.id.shareGroupOwnerName).text = getString(R.string.shareGroupOwnerNameFormat, name)
    }

    /**
     * Logs the click first, then stops with a toast when QQ is not installed, so no snapshot is
     * taken in that case.
     */
    fun onShareToQqClicked(view: View) {
        Analytics.logEvent("clickQQ",getSpaceContext().spaceId)
        if (!ProcessUtils.isQqInstalled(this)) {
            CommonHelpers.showToast(this@ShareAndInviteActivity, R.string.shareQqNoDetected)
            return
        }

        // The capture runs outside the try, so only building the intent, saving the file or
        // starting the share falls back to the failure toast.
        val bm = captureQrCodeBitmap()
        try {
            val intent = ToastUtils.buildShareTargets(1)
            intent.component = ShareComponents.getComponent(2)
            // The snapshot is written under the given folder by ImageSaver, and the result of that
            // save is what gets attached to the share intent.
            ToastUtils.shareImage(this, intent, ImageSaver().save(bm, this, "/Lorriren/QRCode/"))
        } catch (e: Throwable) {
            CommonHelpers.showToast(this@ShareAndInviteActivity, getString(R.string.shareQrCodeFailed))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end trace markers wrap the whole body, so the work between them is measured as
        // one onCreate span.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onCreate", true)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.v_share_and_invite)
        Analytics.logEvent("invitePage",intent.getStringExtra("source")?:"unknown", getSpaceContext().spaceId.toString())
        setTitle(getString(R.string.shareAndInviteFriends))
        // Both view models come from the same provider scope, so they live as long as this
        // activity and survive configuration changes.
        shareAndInviteViewModel = ViewModelProvider(this, spaceFactory).get(ShareAndInviteViewModel::class.java)
        inviteSpaceViewModel = ViewModelProvider(this, spaceFactory).get(InviteSpaceViewModel::class.java)
        // 显示用户名和群组名

        shareAndInviteViewModel.qrContent.observe(this, Observer { qrContent ->
            setGroupName(qrContent)
        })
        // Observers are registered before loadMembers runs, so values posted by that load reach
        // these views.
        shareAndInviteViewModel.inviteCode.observe(this, Observer { inviteCode ->
            setGroupOwnerName(inviteCode)
        })
        shareAndInviteViewModel.loadMembers(PageType.MEMBER_LIST, this)

        // 显示圖片
        shareAndInviteViewModel.qrBitmaps.observe(this, Observer { qrBms ->
            drawNineGrid(qrBms)
        })

        val spaceTokenLiveData = inviteSpaceViewModel.spaceTokenLiveData
        // Requesting before observing is fine, because LiveData hands its latest value to an
        // observer once it becomes active.
        inviteSpaceViewModel.requestSpaceTokenBySpaceId(getSpaceContext().spaceId)
        spaceTokenLiveData.observe(this, Observer { spaceToken ->
            loadQrCode(spaceToken)
        })

        // This is the default caption; captureQrCodeBitmap swaps it out briefly and then sets it
        // back to this same string.
        findViewById<TextView>(R.id.QRCodeValidTime).text = getString(R.string.QR_code_valid_time)

        saveToPhone = findViewById(R.id.save_to_phone)
        shareToQQ = findViewById(R.id.share_to_qq)
        shareToWX = findViewById(R.id.share_to_wx)

        // The listeners go through the same handlers that the public onShare methods expose, so a
        // click and a direct call behave alike.
        findViewById<LinearLayout>(R.id.save_to_phone).setOnClickListener { onSaveQrCodeClicked(it) }
        findViewById<LinearLayout>(R.id.share_to_wx).setOnClickListener { onShareToWxClicked(it) }
        findViewById<LinearLayout>(R.id.share_to_qq).setOnClickListener { onShareToQqClicked(it) }

        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onCreate", false)
    }

    /**
     * Changes the caption and hides the three action rows, draws the container, then restores
     * both, so the snapshot shows a different caption and no buttons. INVISIBLE keeps the rows'
     * space, so nothing shifts while drawing. The container must already be laid out, because
     * createBitmap rejects a width or height of zero.
     */
    fun captureQrCodeBitmap(): Bitmap {
        findViewById<TextView>(R.id.QRCodeValidTime).text = getString(R.string.QR_code_scan_safe)
        saveToPhone.visibility = View.INVISIBLE
        shareToWX.visibility = View.INVISIBLE
        shareToQQ.visibility = View.INVISIBLE
        val pV = findViewById<ConstraintLayout>(R.id.container)
        val bmp = Bitmap.createBitmap(pV.width, pV.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        pV.draw(canvas)
        saveToPhone.visibility = View.VISIBLE
        shareToWX.visibility = View.VISIBLE
        shareToQQ.visibility = View.VISIBLE
        findViewById<TextView>(R.id.QRCodeValidTime).text = getString(R.string.QR_code_valid_time)
        return bmp
    }

    /**
     * Only the first nine images are used. The poster side comes from the ImageView's layout
     * width, so the result is square. Each case places tiles by index: column i % n and row i / n
     * are stepped by tile size plus gap. Example with side 490 and seven or more images: tile 140,
     * gap 15, start 20, so the columns start at 20, 175 and 330, and the last ends at 470.
     */
    fun drawNineGrid(drawArray: List<Bitmap>) {
        val m = PosterDrawData()
        val ima = findViewById<ImageView>(R.id.nineGrid)
        m.context = this
        val dataNineGrid = if (drawArray.size > 9) drawArray.take(9) else drawArray


        m.data = dataNineGrid
        //九宫格大小
        m.height = ima.getLayoutParams().width.toFloat()
        //Bitmap 大小
        m.width = if (m.data.size <= 4) {
            m.height * 0.4387755f
        } else {
            m.height * 0.2857143f
        }
        val bmp = Bitmap.createBitmap(m.height.toInt(), m.height.toInt(), Bitmap.Config.ARGB_8888)
        m.canvas = Canvas(bmp)
        // The background is drawn at its own size from the top-left corner and is not scaled to
        // the poster side.
        m.canvas.drawBitmap(getBackgroundBitmap(), 0f, 0f, null)
        when (m.data.size) {
            9 -> {
                val h1 = m.height * 0.030612245f
                val w1 = m.height * 0.040816326f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 3).toFloat() * (m.width + h1), w1 + (i / 3).toFloat() * (m.width + h1), null)
                }
            }
            8 -> {
                val h1 = m.height * 0.030612245f
                val w1 = m.height * 0.040816326f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 3).toFloat() * (m.width + h1), w1 + (i / 3).toFloat() * (m.width + h1), null)
                }
            }
            7 -> {
                val h1 = m.height * 0.030612245f
                val w1 = m.height * 0.040816326f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 3).toFloat() * (m.width + h1), w1 + (i / 3).toFloat() * (m.width + h1), null)
                }
            }
            // With six images there are two rows of three, shifted down; at side 490 the first row
            // starts at 95 and the second at 250.
            6 -> {
                val h1 = m.height * 0.030612245f
                val w1 = m.height * 0.040816326f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 3).toFloat() * (m.width + h1), m.height * 0.19387755f + (i / 3).toFloat() * (m.width + h1), null)
                }
            }
            5 -> {
                val h1 = m.height * 0.030612245f
                val w1 = m.height * 0.040816326f
                // At side 490, w2 is 100, so items 3 and 4 start at 100 and 255 and end at 395,
                // sitting between the three columns above.
                val w2 = m.height * 0.20408164f
                for (i in 0..(m.data.size - 1)) {
                    // first row of three starts at the left margin, the second row of two is centered
                    if (i == 0 || i == 1 || i == 2) {
                        m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 3).toFloat() * (m.width + h1), m.height * 0.19387755f + (i / 3).toFloat() * (m.width + h1), null)
                    } else {
                        m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w2 + (i % 3).toFloat() * (m.width + h1), m.height * 0.19387755f + (i / 3).toFloat() * (m.width + h1), null)
                    }
                }
            }
            // Three or four images share one 2x2 layout in which the gap equals the edge offset;
            // with three images the bottom-right cell stays empty.
            4, 3 -> {
                val w1 = m.height * 0.040816326f
                val h1 = m.height * 0.040816326f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 2).toFloat() * (m.width + h1), h1 + (i / 2).toFloat() * (m.width + h1), null)
                }
            }
            2 -> {
                val w1 = m.height * 0.040816326f
                // Two images form a single row; at side 490 they are placed 135 from the top, 215
                // tall, at x 20 and 255.
                val h1 = m.height * 0.2755102f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 2).toFloat() * (m.width + w1), h1 + (i / 2).toFloat() * (m.width + w1), null)
                }
            }
            1 -> {
                // A single image is placed at x 140 and y 135 for side 490; i % 1 and i / 1 are
                // always 0 here.
                val w1 = m.height * 0.2857143f
                val h1 = m.height * 0.2755102f
                for (i in 0..(m.data.size - 1)) {
                    m.canvas.drawBitmap(Bitmap.createScaledBitmap(m.data[i], m.width.toInt(), m.width.toInt(), true), w1 + (i % 1).toFloat() * m.width, h1 + (i / 1).toFloat() * m.width, null)
                }
            }
            else -> CommonHelpers.showToast(this, "Data size error !")
        }
        ima.setImageBitmap(bmp)
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Vector drawables are rasterised at their
     * intrinsic size. Any other drawable type throws, which aborts drawNineGrid.
     */
    private fun getBackgroundBitmap(): Bitmap {
        val drawable = ContextCompat.getDrawable(this, R.drawable.bg_nine_grid)
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        if (drawable is VectorDrawableCompat) {
            val bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
        // The platform VectorDrawable class exists only from API 21, so the type check is guarded
        // by the SDK level.
        if (Build.VERSION.SDK_INT >= 21) {
            if (drawable is VectorDrawable) {
                val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            }
        }
        throw IllegalArgumentException("Unsupported drawable type")
    }

    /**
     * Same flow as the QQ share, but with the WeChat install check and a different component index
     * passed to ShareComponents.
     */
    fun onShareToWxClicked(view: View) {
        Analytics.logEvent("clickWX",getSpaceContext().spaceId)
        if (!ProcessUtils.isWeChatInstalled(this)) {
            CommonHelpers.showToast(this@ShareAndInviteActivity, R.string.shareWechatNoDetected)
            return
        }

        val bm = captureQrCodeBitmap()
        try {
            val intent = ToastUtils.buildShareTargets(1)
            intent.component = ShareComponents.getComponent(0)
            ToastUtils.shareImage(this, intent, ImageSaver().save(bm, this, "/Lorriren/QRCode/"))
        } catch (e: Throwable) {
            CommonHelpers.showToast(this@ShareAndInviteActivity, getString(R.string.shareQrCodeFailed))
        }
    }

    /**
     * A null token is ignored. Otherwise the token is wrapped in QrCodeData, serialised to JSON,
     * and used as the QR content, with the view's current height as the size.
     */
    fun loadQrCode(spaceToken: SpaceToken?) {
        if (spaceToken != null) {
            //进行二维码的实现
            val data = JsonUtils.toJson(QrCodeData(1, spaceToken.token)).toString()
            val imageView = findViewById<ImageView>(R.id.image_QRCode)
            val size = imageView.height
            // Each call here adds another observer on qrBitmap for this activity's lifecycle; all
            // of them write to the same image view.
            shareAndInviteViewModel.generateQrCode(data, size)
            shareAndInviteViewModel.qrBitmap.observe(this, Observer { bitmap ->
                setQrCodeImage(bitmap)
            })


        }
    }

    private fun setQrCodeImage(bitmap: Bitmap?) {
        findViewById<ImageView>(R.id.image_QRCode).setImageBitmap(bitmap)
    }

    /**
     * The toast and analytics inside the try run only when ImageSaver.save returns without
     * throwing.
     */
    private fun onSaveQrCodeClicked(view: View) {
        Analytics.logEvent("saveQRCode",getSpaceContext().spaceId)
        val bm = captureQrCodeBitmap()
        try {
            ImageSaver().save(bm, this@ShareAndInviteActivity, "/Lorriren/QRCode/")
            CommonHelpers.showToast(this@ShareAndInviteActivity, getString(R.string.saveQrCodeSuccess))
            Analytics.logEvent("saveQRCode",getSpaceContext().spaceId)
        } catch (e: Throwable) {
            CommonHelpers.showToast(this@ShareAndInviteActivity, getString(R.string.saveQrCodeFailed))
        }
    }

    /**
     * onResume and onStart only wrap the base call between start and end trace markers.
     */
    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onResume", true)

        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onResume", false)

    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onStart", true)

        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onStart", false)

    }

    /**
     * Only a start marker is emitted here before the base call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ShareAndInviteActivity", "onWindowFocusChanged", true)

        super.onWindowFocusChanged(hasFocus)
    }
}
