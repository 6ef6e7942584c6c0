package app.ui.preview;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import o.j.a.a.e.a;

/**
 * Always returns the single image view given at construction.
 */
public class PreviewImageViewProvider extends a {

    public SubsamplingScaleImageView imageView;

    public PreviewImageViewProvider(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public SubsamplingScaleImageView a(Context context) {
        return this.imageView;
    }
}
