/*
 * Holds QR code text, empty by default, in an open, subclassable model.
 */
package com.ss.ugc.effectplatform.model

import androidx.annotation.Keep

@Keep
open class EffectQRCode(
        open var qrCodeText: String = ""
)
