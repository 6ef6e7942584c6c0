package app.ui.preview;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import r.a.w.i_2;

/**
 * Shared filter for preview errors.
 */
public final class PreviewErrorHandler implements i_2 {
    public static final PreviewErrorHandler INSTANCE = new PreviewErrorHandler();

    private PreviewErrorHandler() {
    }

    @Override
    public final boolean a(Object e) throws Exception {
        // The result is ignored; this filter passes every error.
        PreviewBigImgView.isRetryable((Throwable) e);
        return true;
    }
}
