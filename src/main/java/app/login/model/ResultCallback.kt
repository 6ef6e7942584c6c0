package app.login.model

/**
 * Result callback that takes T and reports either a value or a failure.
 */
abstract class ResultCallback<in T> {

    /**
     * 成功
     *
     * @param value 数据
     */
    abstract fun onSuccess(value: T)

    /**
     * 失败
     *
     * @param throwable 异常信息
     */
    abstract fun onError(throwable: Throwable)
}
