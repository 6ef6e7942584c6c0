/*
 * Shows one media thumbnail in a mosaic cell, with a backup-state label and a type or duration
 * badge. setAssetEntry starts a Glide load of a 360×360 thumbnail into the inner image view,
 * unless the same entry's bitmap is still shown, and then refreshes the badge through setMimeType.
 * isBitmapAvailable decides whether the shown image can be reused. setBackupStateIcon sets the
 * label and may post a delayed hide, and both setters cancel that pending hide first through the
 * shared hideStateRunnable field. The three child views are bound by ButterKnife in the
 * constructor, so every method relies on the inflated layout.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.domain.core.entity.MimeTypeKt;
import cn.lorriren.presentation.R;

import app.util.CommonHelpers;

import app.asset.glide.GlideAssetEntry;
import app.asset.glide.ImageLoader;
import app.image.glide.badge.PriorityBadgeFactory;
import app.gallery.ui.backup.BackupStatusItem;
import app.gallery.ui.backup.IncompleteMediaListener;
import app.util.Logger2;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class IncompleteMediaView extends FrameLayout {
    private static final String TAG = "IncompleteMediaView";
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.tv_backup_state)
    public TextView tvBackupState;
    /**
     * These label texts are static and filled only while null, so the first view built in the
     * process resolves them from its context and every later view reuses those strings.
     */
    public static String backupDoingText = null;
    public static String backupDoneText = null;
    public static String backupFailedText = null;
    public static String backupWaitingText = null;
    public static String noBackupYetText = null;
    @BindView(R.id.tv_mime_or_duration)
    public TextView tvAssetMimeOrDuration;
    public AssetEntry assetEntry;
    /**
     * Holds the pending hide of the done label that setBackupStateIcon posts, so the next state
     * change or entry bind can cancel it.
     */
    public Runnable hideStateRunnable;
    public RequestOptions requestOptions;

    public IncompleteMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout a child of this frame, and the
        // ButterKnife bind that follows needs those children to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_incomplete_media, this, true);
        ButterKnife.bind(this, this);
        if (backupDoingText == null) {
            backupDoingText = getContext().getString(R.string.lib_state_backup_doing);
        }
        if (backupDoneText == null) {
            backupDoneText = getContext().getString(R.string.lib_state_backup_done);
        }
        if (backupFailedText == null) {
            backupFailedText = getContext().getString(R.string.lib_state_backup_failed);
        }
        if (backupWaitingText == null) {
            backupWaitingText = getContext().getString(R.string.lib_state_backup_waiting);
        }
        if (noBackupYetText == null) {
            noBackupYetText = getContext().getString(R.string.lib_state_no_backup_yet);
        }
        requestOptions = ImageLoader.getHighPriorityOptions();
    }

    public IncompleteMediaView(Context context) {
        this(context, null);
    }

    public IncompleteMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetEntry getAssetEntry() {
        return this.assetEntry;
    }

    public RequestOptions getRequestOptions() {
        return this.requestOptions;
    }

    /**
     * Returns the inner image view's tag rather than this frame's own, so callers read the tag set
     * on the image view; MediaView.getTag forwards here too.
     */
    @Override
    public Object getTag() {
        return this.imageView.getTag();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAssetEntry(AssetEntry assetEntry2) {
        // Drops a pending hide of an earlier done label, so it cannot hide this entry's label.
        removeCallbacks(this.hideStateRunnable);
        if (assetEntry2 != null) {
            Logger2.verbose(TAG, hashCode() + ", setAssetEntry, " + assetEntry2.getId() + ", equals:" + assetEntry2.equals(this.assetEntry) + ", isDrawableAvailble:" + isBitmapAvailable());
            // A reload happens when there is no previous entry, the entry differs by equals, or
            // the shown drawable is not a live bitmap. Rebinding the same entry while its bitmap
            // is still displayed skips the request and keeps the current badge.
            if (this.assetEntry == null || !this.assetEntry.equals(assetEntry2) || !isBitmapAvailable()) {
                GlideAssetEntry glideAssetEntry = new GlideAssetEntry(assetEntry2, 360, 360);
                boolean isVideoClip = false;
                if (assetEntry2.asset.isVideo() || assetEntry2.asset.isVideoClip()) {
                    isVideoClip = true;
                }
                RequestOptions requestOptions2 = getRequestOptions();
                if (isVideoClip) {
                    // frame(1L) asks Glide's video decoder for the frame at 1 microsecond, so
                    // videos and clips show an image from their start.
                    requestOptions2 = requestOptions2.frame(1L);
                }
                // Sources whose DataSource ordinal is 2, 3 or 4 get no transition from this
                // factory. Any other source gets a 150 ms fade with cross-fading off, or
                // NoTransition when it is MEMORY_CACHE.
                TransitionFactory<Drawable> transitionFactory = (dataSource, isFirstResource) -> {
                    switch (dataSource.ordinal()) {
                        case 2:
                        case 3:
                        case 4:
                            return null;
                        default:
                            if (dataSource == DataSource.MEMORY_CACHE) {
                                return NoTransition.get();
                            }
                            return new DrawableCrossFadeTransition(150, false);
                    }
                };
                DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.with(transitionFactory);
                // The debug flag is read from the session cache on every reload, so toggling it
                // affects the next bind without rebuilding the view.
                boolean isDebuged = AppPrefs.getInstance().sessionCache.getBoolean(PrefKey.GLIDE_DEBUG_MODE);
                if (isDebuged) {
                    // Debug mode replaces the regular transition
                    PriorityBadgeFactory debugFactory = PriorityBadgeFactory.DEFAULT;
                    transitionOptions = DrawableTransitionOptions.with(debugFactory);
                }
                // The listener, options and transition are set on the builder before into, because
                // into starts the request. Glide's into also clears any earlier request on the
                // image view, so a late result for the cell's previous entry is dropped.
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().load(glideAssetEntry);
                IncompleteMediaListener listener = new IncompleteMediaListener(this);
                requestBuilder.listener(listener);
                RequestBuilder<Drawable> requestBuilder2 = requestBuilder.apply(requestOptions2);
                requestBuilder2.transition(transitionOptions);
                requestBuilder2.into(this.imageView);
                Logger2.debug(TAG, "start load " + glideAssetEntry.getAssetEntry());
                setMimeType(assetEntry2);
                // Each reload writes the size of the template that matches the 360×360 request
                // into the app preferences.
                AssetEntryPresenter.Templates savedTemplate = AssetEntryPresenter.getTargetSize(360, 360);
                AppPrefs.getInstance().setMosaicThumbnailSize(savedTemplate.getSize());
            }
            // The entry is stored on both paths, so the next bind compares against the latest
            // entry. A null entry changes nothing here, leaving the old entry and image in place.
            this.assetEntry = assetEntry2;
        }
    }

    /**
     * State 1 shows the done text and hides it after 2000 ms; states 2 to 4 stay visible; any
     * other state leaves the label untouched. A hide still pending from an earlier done state is
     * dropped first, so it cannot hide a later state.
     */
    public void setBackupStateIcon(BackupStatusItem backupItem) {
        removeCallbacks(this.hideStateRunnable);
        switch (backupItem.state) {
            case 1:
                this.tvBackupState.setVisibility(0);
                this.tvBackupState.setText(backupDoneText);
                // The hide is kept in the field so both this method and setAssetEntry can cancel
                // this exact runnable before it fires.
                this.hideStateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        IncompleteMediaView.this.tvBackupState.setVisibility(8);
                    }
                };
                postDelayed(this.hideStateRunnable, 2000L);
                return;
            case 2:
                this.tvBackupState.setVisibility(0);
                this.tvBackupState.setText(backupWaitingText);
                return;
            case 3:
                this.tvBackupState.setVisibility(0);
                this.tvBackupState.setText(backupDoingText);
                return;
            case 4:
                this.tvBackupState.setVisibility(0);
                this.tvBackupState.setText(backupFailedText);
                return;
            default:
                return;
        }
    }

    /**
     * Videos and clips show their formatted duration. When that text is empty, they show the
     * extension from the MIME index, falling back to the literal "video". GIFs show "GIF", and
     * anything else hides the badge with GONE.
     */
    public void setMimeType(AssetEntry assetEntry2) {
        String videoDuration;
        if (assetEntry2.asset.isVideo() || assetEntry2.asset.isVideoClip()) {
            this.tvAssetMimeOrDuration.setVisibility(4);
            CharSequence seconds = CommonHelpers.formatVideoDuration((long) assetEntry2.asset.getVideoDuration());
            if (!TextUtils.isEmpty(seconds)) {
                this.tvAssetMimeOrDuration.setVisibility(0);
                this.tvAssetMimeOrDuration.setText(seconds);
                return;
            }
            String mime = MimeTypeKt.getExtensionIndex(assetEntry2.asset.getMimeIndex());
            if (TextUtils.isEmpty(mime)) {
                videoDuration = "video";
            } else {
                videoDuration = mime;
            }
            this.tvAssetMimeOrDuration.setVisibility(0);
            this.tvAssetMimeOrDuration.setText(videoDuration);
        } else if (assetEntry2.asset.isGif()) {
            this.tvAssetMimeOrDuration.setVisibility(0);
            this.tvAssetMimeOrDuration.setText("GIF");
        } else {
            this.tvAssetMimeOrDuration.setVisibility(8);
        }
    }

    /**
     * Returns true only for a BitmapDrawable whose bitmap is non-null and not recycled. Any other
     * drawable type is logged and counts as unavailable, which makes setAssetEntry reload even for
     * the same entry.
     */
    public final boolean isBitmapAvailable() {
        boolean res = false;
        Drawable drawable = this.imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            if (drawable != null) {
                Logger2.verbose(TAG, "isDrawableAvailable drawable " + drawable.getClass().getSimpleName());
            }
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (!(bitmap == null || bitmap.isRecycled())) {
            res = true;
        }
        return res;
    }
}
