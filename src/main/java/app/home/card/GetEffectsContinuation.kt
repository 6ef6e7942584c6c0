/*
 * Resumes viewModel.getEffects: it stores the resumed value in result, sets the top bit of label,
 * then calls getEffects again with this continuation, whose fields carry its state.
 */
package app.home.card

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetEffectsContinuation(
    private val viewModel: HomePageViewModel,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedState: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return viewModel.getEffects(this)
    }
}
