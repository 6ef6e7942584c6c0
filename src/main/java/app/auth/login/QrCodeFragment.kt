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
import app.util.dpToPx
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

        vm = ViewModelProvider(this, getViewModelFactory()).get(AuthViewModel::class.java)
        vm.qrCodeResult.observe(viewLifecycleOwner, Observer {
            showQrCode(it)
        })

        // The fetch starts on every onActivityCreated call, so recreating the view requests a new
        // code. The disposable is added to the view model's container.
        val component = vm.spaceComponent3
        val accountService = component.accountService()
        vm.disposables.b(
            accountService.repository.api?.fetchQrCode()!!
                .b(Schedulers.io())
                .subscribe({ vm.postQrCode(it) }, { vm.postQrCodeError(it) })
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_code
    }

    private fun showQrCode(result: Result) {
        // Only success results are expected here. A result without a value throws.
        val jsonString = result.value!!
        val jsonStr = JsonUtils.toJson(jsonString)
        // The bitmap is 148dp in pixels, for example 444px at 3x density.
        val qrCodeSize = dpToPx(context, 148f)
        val qrCodeBitmap: Bitmap = createQRCode(jsonStr, qrCodeSize, null)
        qrImageView?.let {
            Glide.with(it)
                .b()
                .load(qrCodeBitmap)
                .into(it)
        }
    }

}
