package cn.lorriren.lite.ui

import cn.lorriren.presentation.base.AbsToolbarActivity

/**
 * Base of this app's own toolbar screens (settings, transfers, feed detail, ...): an
 * AbsToolbarActivity, as AppBaseActivity is the app's BaseActivity.
 */
abstract class AppToolbarActivity : AbsToolbarActivity()
