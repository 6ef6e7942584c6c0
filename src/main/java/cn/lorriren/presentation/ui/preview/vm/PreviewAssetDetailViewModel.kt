/*
 * Passes the space context to SpaceViewModel and adds nothing else.
 */
package cn.lorriren.presentation.ui.preview.vm

import app.space.SpaceContext
import cn.lorriren.presentation.base.SpaceViewModel

class PreviewAssetDetailViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext)
