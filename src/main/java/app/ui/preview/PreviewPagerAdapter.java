/*
 * Pager adapter that shows one full-screen preview page per asset in assets. instantiateItem
 * inflates a PreviewBigImgView and copies the adapter's shared settings into it. It then picks a
 * GIF, video or image scene, starts the 360p thumbnail state and subscribes the page to overlay
 * visibility. destroyItem disposes those subscriptions and destroys the scene. getItemPosition
 * keeps a page across list changes while the same asset still sits at its position. Settings and
 * listeners are copied only at instantiation, so they must be set before pages are created.
 */
package app.ui.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import java.util.List;

import app.space.SpaceContext;
import app.gallery.ui.backup.SourceType;
import app.preview.image.GifScene;
import app.preview.image.ImageScene;
import app.preview.image.Scene;
import app.preview.image.VideoScene;
import app.space.router.SpaceContextHolder;
import app.util.Logger2;
import app.prefs.AppPrefs;
import app.ui.anim.helpers.AnimationEndAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class PreviewPagerAdapter extends PagerAdapter {

    @Nullable
    public List<AssetEntry> assets;
    public final Context context;

    public ThumbnailRectProvider<AssetEntry> rectProvider;
    public SpaceContext spaceContext;
    public Consumer<Float> scaleChangedListener;
    public SourceType mosaicContext;
    public AnimationEndAdapter exitAnimationListener;
    public int shutterColor;
    public int thumbnailSize;
    public BehaviorSubject<Boolean> showOverlaySubject;
    public boolean dragDownEnabled = true;
    public Consumer<AssetEntry> slideUpConsumer;

    public View.OnClickListener itemClickListener;
    /**
     * Consumed by setupFirstStart, so only the first page ever instantiated is marked as the first
     * start.
     */
    public boolean firstStart;

    public PreviewPagerAdapter(SpaceContextHolder context, SourceType mosaicContext) {
        this.context = context.getContext();
        this.spaceContext = context.getSpaceContext();
        this.mosaicContext = mosaicContext;
        this.firstStart = true;
        this.thumbnailSize = AppPrefs.getInstance().getMosaicThumbnailSize();
    }

    /**
     * Synchronized so the check and the reset happen together. The first call marks its view and
     * clears the flag, and every later call does nothing.
     */
    public final synchronized void setupFirstStart(PreviewBigImgView previewBigImgView) {
        if (firstStart) {
            previewBigImgView.setIsFirstStart(true);
            firstStart = false;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object instanceof PreviewBigImgView) {
            PreviewBigImgView previewBigImgView = (PreviewBigImgView) object;
            // Disposes the subscriptions added in instantiateItem, such as the overlay visibility
            // one, so a removed page stops reacting to the subject.
            previewBigImgView.disposables.dispose();
            Scene scene = previewBigImgView.overlay;
            if (scene != null) {
                scene.destroy();
            }
        }
    }

    @Override
    public int getCount() {
        return assets == null ? 0 : assets.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Objects that are not preview views, and a null or empty list, fall back to the base
        // result, POSITION_UNCHANGED.
        if (assets != null && !assets.isEmpty() && object instanceof PreviewBigImgView) {
            PreviewBigImgView imageView = (PreviewBigImgView) object;
            int position = imageView.getPosition();
            // A page whose position now lies past the end of a shortened list also falls back to
            // the base result.
            if (position >= assets.size()) {
                return super.getItemPosition(object);
            }
            AssetEntry asset = assets.get(position);
            if (asset == null) {
                return super.getItemPosition(object);
            }

            AssetEntry oldAsset = imageView.getAssetEntry();
            boolean c1 = asset.equals(oldAsset);
            // c1 is full entry equality. c2 also accepts a different AssetEntry whose inner asset
            // is equal.
            boolean c2 = c1 || asset.asset.equals(oldAsset.asset);

            // 只要原有ImageViewKey和现有position对应的ImageView的Key还是相等的，我们就认为它是没有动的
            if (!c2) {
                // POSITION_NONE makes the pager destroy this page and instantiate a new one for
                // that position.
                return PagerAdapter.POSITION_NONE;
            } else {
                if (!c1) {
                    // 复用ImageView，如果不调用setAssetEntry，不会生效处理新的情况
                    imageView.setAssetEntry(asset);
                }
                return PagerAdapter.POSITION_UNCHANGED;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AssetEntry assetEntry = assets.get(position);
        // An entry with neither a local copy nor a cloud id is logged and null is returned, with
        // no view added to the container.
        if (assetEntry == null || !(assetEntry.hasLocal() || assetEntry.hasCloudId())) {
            Logger2.error("PreviewPagerAdapter", "assetEntry: " + assetEntry + " doesn't exist!!!");
            return null;
        }
        Logger2.verbose("PreviewPagerAdapter", position + ", instantiateItem: " + System.currentTimeMillis() + "， ass" + assetEntry);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_preview_big_image, container, false);
        if (view instanceof PreviewBigImgView) {
            PreviewBigImgView previewBigImgView = (PreviewBigImgView) view;
            previewBigImgView.setMosaicCtx(mosaicContext);
            previewBigImgView.setPreviewScalableCallback(this.rectProvider);
            previewBigImgView.setShutterColor(this.shutterColor);
            previewBigImgView.setEnableDragDownToExit(dragDownEnabled);
            previewBigImgView.setThumbnailSize(this.thumbnailSize);
            this.setupFirstStart(previewBigImgView);
            previewBigImgView.setAssetEntry(assetEntry);
            previewBigImgView.setSpaceContext(this.spaceContext);
            previewBigImgView.setPosition(position);
            previewBigImgView.setOnUpdateAlphaCallback(scaleChangedListener);
            previewBigImgView.setOnSlideUpCallback(this.slideUpConsumer);
            previewBigImgView.setShowOverlaySubject(showOverlaySubject);

            // Reads back the entry the view now holds; scene choice and loading run only when it
            // is non-null.
            AssetEntry shownEntry = previewBigImgView.assetEntry;
            if (shownEntry != null) {
                boolean gif = shownEntry.asset.isGif();
                boolean video = previewBigImgView.assetEntry.asset.isVideoClip() || previewBigImgView.assetEntry.asset.isVideo();
                // GIF takes precedence over video, and anything that is neither a GIF, a video nor
                // a video clip gets the still image scene.
                if (gif) {
                    previewBigImgView.overlay = new GifScene(previewBigImgView);
                } else if (video) {
                    previewBigImgView.overlay = new VideoScene(previewBigImgView, mosaicContext, false, shutterColor);
                } else {
                    previewBigImgView.overlay = new ImageScene(previewBigImgView, mosaicContext);
                }
                // Moving the scalable image view to the front and then the progress bar keeps both
                // above the scene's views, with the progress bar on top.
                previewBigImgView.bringChildToFront(previewBigImgView.animateScalableImageView);
                previewBigImgView.bringChildToFront(previewBigImgView.progressBar);
                previewBigImgView.overlay.bind(previewBigImgView.assetEntry);
                previewBigImgView.gotoState(PreviewBigImgView.PreviewState.LOAD_360_THUMBNAIL);
                previewBigImgView.postDelayed(previewBigImgView.showProgressTask, 1000L);
                Observable<Boolean> showOverlayObservable = previewBigImgView.showOverlaySubject;
                if (showOverlayObservable != null) {
                    Disposable disposable = showOverlayObservable.subscribe(showOverlay -> {
                        previewBigImgView.setOverlayShown(showOverlay);
                    });
                    previewBigImgView.disposables.add(disposable);
                }
            }

            if (itemClickListener != null) {
                previewBigImgView.setOnClickListener(itemClickListener);
            }
            previewBigImgView.setOnExitAnimationEnd(exitAnimationListener);
            previewBigImgView.setTag(position);
        }

        // A layout that is not a preview view is still added and returned, just without any of the
        // setup above.
        container.addView(view);
        Logger2.debug("PreviewPagerAdapter", "start to load: " + position);
        return view;
    }

}
