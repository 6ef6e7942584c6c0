package app.effect.preview

/**
 * 执行 presenter 的任务并返回结果。
 */
internal suspend fun EffectImagePreviewFragment.preparePresenter() = presenter.task.run()
