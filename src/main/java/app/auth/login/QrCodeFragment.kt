/*
 * Shows a QR code for signing in. It fetches QrCodeData on the IO scheduler, posts the result into
 * AuthViewModel's qrCodeResult, and the observer serializes it to JSON, encodes that as a 148 dp
 * bitmap and shows it through Glide.
 */
package app.auth.login

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.common.result.Result
import app.space.router.AbsFragment
import app.util.JsonUtils
import n.b.z.u.EpSchedulers as Schedulers
import app.util.createQRCode
import app.util.ToastUtils.dpToPx
import cn.lorriren.user.domain.entity.QrCodeData
import cn.lorriren.lite.R
import com.bumptech.glide.Glide

class QrCodeFragment : AbsFragment() {

    private lateinit var vm: AuthViewModel

    private var qrImageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        qrImageView = requireView().findViewById(R.id.iv_qr_code)

        vm = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)
        vm.qrCodeResult.observe(viewLifecycleOwner, Observer {
            showQrCode(it)
        })

        // The subscription lives in the view model's disposables, so its lifetime follows the view
        // model rather than this view. Both outcomes are posted back, so the screen changes only
        // through the qrCodeResult observer.
        vm.disposables.add(
            vm.fetchQrCode()
                .subscribeOn(Schedulers.io())
                .subscribe({ vm.postQrCode(it) }, { vm.postQrCodeError(it) })
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_code
    }

    private fun showQrCode(result: Result<QrCodeData>) {
        val jsonString = result.value!!
        val jsonStr = JsonUtils.toJson(jsonString)
        // The size is converted from dp to pixels, so a device with density 2 gets a 296-pixel
        // square.
        val qrCodeSize = dpToPx(context, 148f)
        val qrCodeBitmap: Bitmap = createQRCode(jsonStr, qrCodeSize, null)
        qrImageView?.let {
            Glide.with(it)
                .asBitmap()
                .load(qrCodeBitmap)
                .into(it)
        }
    }

}
