/*
 * Image view factory that ignores the context and returns the single SubsamplingScaleImageView it
 * was built with, so that view is reused for every still image.
 */
package app.ui.preview;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.github.piasy.biv.view.ImageViewFactory;

public class PreviewImageViewProvider extends ImageViewFactory {

    public SubsamplingScaleImageView imageView;

    public PreviewImageViewProvider(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public SubsamplingScaleImageView createStillImageView(Context context) {
        return this.imageView;
    }
}
