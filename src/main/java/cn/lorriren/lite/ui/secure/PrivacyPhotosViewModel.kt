/*
 * A photo view model for a space context that adds nothing to the inherited LibPhotosViewModel
 * behaviour.
 */
package cn.lorriren.lite.ui.secure

import app.space.SpaceContext
import cn.lorriren.presentation.ui.photo.LibPhotosViewModel

class PrivacyPhotosViewModel(spaceContext: SpaceContext) : LibPhotosViewModel(spaceContext) {
}
