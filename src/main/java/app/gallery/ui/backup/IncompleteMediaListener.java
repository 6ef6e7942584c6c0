/*
 * Glide request listener that records failed image loads for gallery assets. A failure whose model
 * is a GlideAssetEntry is sent to analytics and written to the error log with the asset id, its
 * md5 and a description of the error. Both callbacks always return false, so Glide carries on with
 * its usual handling of the loaded image or the error.
 */
package app.gallery.ui.backup;

import android.graphics.drawable.Drawable;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.asset.glide.GlideAssetEntry;
import app.asset.glide.ImageLoader;
import app.util.Logger2;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class IncompleteMediaListener implements RequestListener<Drawable> {

    public final IncompleteMediaView view;

    public IncompleteMediaListener(IncompleteMediaView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the image to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Only asset-backed models carry the id and md5 to report; failures for any other model
        // are passed on without a report.
        if (model instanceof GlideAssetEntry) {
            GlideAssetEntry assetEntry = (GlideAssetEntry) model;
            AssetEntry entry = assetEntry.getAssetEntry();
            // Glide may pass a null exception, and in that case the reason is reported as
            // "unknown".
            String reason = e != null ? ImageLoader.describeError(e) : "unknown";
            Object[] parameter = new Object[]{entry.getId(), entry.asset.getMd5(), reason};
            Analytics.INSTANCE.report(AnalyticsEvent.IMAGE, "loadFailed", false, parameter);
            Logger2.error("IncompleteMediaView", "load failed, asset: " + entry.getId() + ", md5: " + entry.asset.getMd5() + ", reason: " + reason);
            // Returning false lets Glide show its error placeholder as usual after the failure is
            // recorded.
            return false;
        } else {
            return false;
        }
    }
}
