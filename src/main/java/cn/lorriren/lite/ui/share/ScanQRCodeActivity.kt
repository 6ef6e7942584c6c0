/*
 * Camera QR scanner that returns the decoded text to its caller under "qrCodeResult" with
 * RESULT_OK. Camera permission is requested in onCreate. A grant starts the camera; a denial
 * records PERMISSION_DENIED in configCache, shows a toast and finishes. The camera is started in
 * onStart when permission is held and stopped in onStop and onDestroy. An album pick goes through
 * ScanQrResultCallback, and handleQrResult sends a decoded code down the same path as a camera
 * scan. A flashlight toggle is offered, and its button is revealed when the scanner reports
 * darkness.
 */
package cn.lorriren.lite.ui.share

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.signal.ForegroundSignal
import app.space.feed.InviteToSpacePresenter
import app.share.space.ScanQrResultCallback
import app.asset.select.JsonSerializable
import app.space.router.SpaceRouter
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.BaseActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import app.util.ToastUtils

open class ScanQRCodeActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    private val permissionRequester = RxPermissions(this)
    private val cameraPermission = Manifest.permission.CAMERA

    private lateinit var mZXingView: ZXingView
    /**
     * Local flag flipped on each tap; the view's own flashlight state is not read.
     */
    private var flashlightOn = false

    private lateinit var inviteSpaceViewModel: InviteSpaceViewModel
    private lateinit var inviteToSpacePresenter: InviteToSpacePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.scanQrCode("enter")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qrcode)
        // If permission is already held, the grant can be emitted before mZXingView is assigned
        // below; the isInitialized check skips starting the camera then, and onStart starts it
        // instead.
        disposables.add(permissionRequester.requestEach(cameraPermission).subscribe { permission: Permission ->
            if (permission.granted) {
                ForegroundSignal.ForegroundSignalHolder.INSTANCE.setState(true)
                if (::mZXingView.isInitialized) {
                    mZXingView.startCamera()
                    mZXingView.startSpotAndShowRect()
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                finishWithPermissionDenied()
            } else {
                finishWithPermissionDenied()
            }
        })
        inviteSpaceViewModel = ViewModelProvider(this, spaceFactory).get(InviteSpaceViewModel::class.java)
        inviteToSpacePresenter = InviteToSpacePresenter(this, inviteSpaceViewModel)
        mZXingView = findViewById(R.id.zxingview)
        mZXingView.setDelegate(this)
        findViewById<ImageView>(R.id.img_close).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.txt_album).setOnClickListener {
            Analytics.scanAlbum("enter", 1)
            // Pick a single photo from the album to decode
            SpaceRouter.openPicker(getSpaceContext(), this,
                    JsonSerializable.TagSource(), 1, 1,
                    ScanQrResultCallback(this), true)
            Analytics.scanQrCode("enterAlbum")
        }
        findViewById<ConstraintLayout>(R.id.ivFlashlight2).setOnClickListener {
            // The flag is flipped first, so the first tap opens the flashlight.
            flashlightOn = !flashlightOn
            if (flashlightOn) {
                mZXingView.openFlashlight()
            } else {
                mZXingView.closeFlashlight()
            }
            Analytics.scanQrCode("light")
        }
        inviteToSpacePresenter.requestSpaceInfo(2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The camera is stopped before the delegate is cleared, so callbacks still reach this
        // activity while it stops.
        mZXingView.stopCamera()
        mZXingView.setDelegate(null)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // On every return to the foreground the camera and scan box restart if permission is held.
        if (permissionRequester.isGranted(cameraPermission)) {
            mZXingView.startCamera()
            mZXingView.startSpotAndShowRect()
        }
    }

    override fun onStop() {
        mZXingView.stopCamera()
        super.onStop()
    }

    private fun finishWithPermissionDenied() {
        // The flag is stored in configCache before the screen closes.
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.PERMISSION_DENIED, true)
        Toast.makeText(this, R.string.permission_hint_camera, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onScanQRCodeSuccess(qrCode: String?) {
        // A null or empty result shows a toast and leaves the scanner open.
        if (qrCode.isNullOrEmpty()) {
            ToastUtils.show(this, "照片中未识别到二维码")
        } else {
            Intent().also {
                it.putExtra("qrCodeResult", qrCode)
                setResult(RESULT_OK, it)
            }
            finish()
        }
    }

    /** A code decoded from a picked album photo is handled like one scanned by the camera. */
    fun handleQrResult(qrCode: String?) {
        onScanQRCodeSuccess(qrCode)
    }

    /**
     * Finishes without setting a result, so the caller gets the default RESULT_CANCELED.
     */
    override fun onScanQRCodeOpenCameraError() {
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // The button is only ever shown here, never hidden again, so it stays visible once
        // darkness is reported.
        if (isDark) {
            findViewById<ConstraintLayout>(R.id.ivFlashlight2).visibility = View.VISIBLE
        }
    }
}
