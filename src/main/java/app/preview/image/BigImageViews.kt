package app.preview.image

import android.view.ViewGroup
import cn.lorriren.presentation.ui.preview.EpSSIV
import com.github.piasy.biv.view.BigImageView

/**
 * Groups the parent, the big image view and the EpSSIV used for one preview.
 */
class BigImageViews(
    val parent: ViewGroup,
    val bigImageView: BigImageView,
    val ssiv: EpSSIV,
)
