/*
 * Image-loader callback for the big-image activity that acts only on a successful load, setting
 * the subsampling view's orientation to -1; the start, finish, cache, progress and failure events
 * are ignored.
 */
package app.debugui.photo;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

import java.io.File;

import com.github.piasy.biv.loader.ImageLoader;

public class ImageLoadCallback implements ImageLoader.Callback {

    public final AssetBigViewActivity activity;

    public ImageLoadCallback(AssetBigViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(File file) {
        // getSSIV can return null, so the orientation is set only when that view exists.
        if (activity.bigImageView.getSSIV() != null) {
            activity.bigImageView.getSSIV().setOrientation(-1);
        }
    }

    @Override
    public void onCacheHit(int imageSize, File file) {
    }

    @Override
    public void onCacheMiss(int imageSize, File file) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFail(Exception e) {
    }
}
