package common.toast

import android.content.Context
import app.util.ToastUtils

/** Shows [text] as a short toast from this context. */
fun Context.toast2(text: CharSequence) = ToastUtils.showToast(this, text)
