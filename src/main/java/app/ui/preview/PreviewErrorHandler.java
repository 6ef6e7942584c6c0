/*
 * Shared stateless error filter. test calls isRetryable on the error, then returns true for every
 * error.
 */
package app.ui.preview;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import io.reactivex.functions.Predicate;

public final class PreviewErrorHandler implements Predicate {
    public static final PreviewErrorHandler INSTANCE = new PreviewErrorHandler();

    private PreviewErrorHandler() {
    }

    @Override
    public final boolean test(Object e) throws Exception {
        PreviewBigImgView.isRetryable((Throwable) e);
        return true;
    }
}
