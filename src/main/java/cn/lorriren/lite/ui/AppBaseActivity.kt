package cn.lorriren.lite.ui

import cn.lorriren.presentation.base.BaseActivity

/**
 * Base of this app's own screens (main, deep-link entry): a BaseActivity, so they go through the
 * activity gate and carry a space context.
 */
open class AppBaseActivity : BaseActivity()
