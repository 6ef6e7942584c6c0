/*
 * Fills a vertical panel of details for one AssetEntry: storage flags, taken time, dimensions and
 * file size, a camera line, a location, the local path, debug fields and a memo. setSpaceContext
 * must be called before setData, because the EXIF and location loaders and refreshMemo all use
 * spaceContext. The EXIF and location lookups run on EpSchedulers.io() and update their rows on
 * the main thread; their Disposables go into one CompositeDisposable that is cleared on detach so
 * late results don't touch a detached view. Views are assigned by ButterKnife in onFinishInflate,
 * so setData must not run before inflation finishes.
 */
package cn.lorriren.presentation.ui.preview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.presentation.R;

import app.util.ToastUtils;
import app.util.CommonHelpers;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;

import app.space.SpaceContext;
import app.ui.preview.AssetEntryView;
import app.ui.preview.MemoDialogHelper;
import app.util.FileUtils2;
import app.util.Logger2;
import app.di.SpaceComponents;
import app.prefs.AppPrefs;
import app.share.dialog.DateFormats;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import kotlin.Unit;

public class PreviewAssetDetailView extends LinearLayout implements AssetEntryView {
    @BindView(R.id.layout_storage)
    public View storageLayout;
    @BindView(R.id.storage_local)
    public TextView storageLocalView;
    @BindView(R.id.storage_cloud)
    public TextView storageCloudView;
    /**
     * Shared by both storage labels; bindStorageView attaches it only when a label is clickable.
     */
    public final View.OnClickListener onStorageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == storageLayout.getId()) {
                // the storage labels have no click action
            }
        }
    };
    @BindView(R.id.layout_exif_taken_time)
    public View takenTimeLayout;
    @BindView(R.id.tv_taken_time)
    public TextView tvTakenTime;
    @BindView(R.id.layout_exif_size)
    public View sizeLayout;
    @BindView(R.id.tv_exif_size)
    public TextView tvExifSize;

    @BindView(R.id.layout_exif_taken_by)
    public View takenByLayout;
    @BindView(R.id.tv_exif_taken_by)
    public TextView tvTakenBy;

    @BindView(R.id.layout_exif_location)
    public View locationLayout;
    @BindView(R.id.tv_exif_location)
    public TextView tvLocation;

    @BindView(R.id.layout_file_path)
    public View filePathLayout;
    @BindView(R.id.tv_file_path)
    public TextView tvFilePath;

    @BindView(R.id.layout_debug_info)
    public View debugInfoLayout;
    @BindView(R.id.tv_debug_info)
    public TextView tvDebugInfo;

    @BindView(R.id.layout_memo)
    public View memoLayout;
    @BindView(R.id.memo)
    public TextView memo;

    public SpaceContext spaceContext;

    /**
     * Written on the io thread inside the location filter and read on the main thread by the
     * subscriber, hence volatile.
     */
    public volatile Location location;
    /**
     * Set by setData; refreshMemo and the memo dialog read it, so refreshMemo must not run before
     * setData.
     */
    public AssetEntry assetEntry;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public PreviewAssetDetailView(Context context) {
        this(context, null);
    }

    public PreviewAssetDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewAssetDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSpaceContext(SpaceContext spaceContext) {
        this.spaceContext = spaceContext;
    }

    /**
     * Read-only spaces hide the memo row entirely. Otherwise tapping the memo text opens the edit
     * dialog, whose callback argument re-runs refreshMemo so the new text is shown. A null memo
     * leaves the row's visibility as it was.
     */
    public final void refreshMemo() {
        if (spaceContext.isReadOnly()) {
            memoLayout.setVisibility(GONE);
            return;
        }
        memo.setOnClickListener(v -> MemoDialogHelper.INSTANCE.showMemoDialog(getContext(), assetEntry, spaceContext, () -> {
            refreshMemo();
            return Unit.INSTANCE;
        }));
        if (assetEntry.asset.getMemo() == null) {
            return;
        }
        memoLayout.setVisibility(VISIBLE);
        memo.setText(assetEntry.asset.getMemo());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() disposes pending EXIF and location work but keeps the container usable, so a
        // later setData after reattaching can still add to it; dispose() would make later
        // additions dispose at once.
        disposables.clear();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views only exist once inflation is finished.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(AssetEntry assetEntry) {
        // A null entry or asset is logged and ignored, leaving every row as it was.
        if (assetEntry == null || assetEntry.asset == null) {
            Logger2.error("PreviewAssetDetailView", "asset is null or assetentry.asset is null");
            return;
        }

        this.assetEntry = assetEntry;
        // The local label is selected and clickable when the entry has no local copy, the cloud
        // label when it has no cloud copy. Example: hasLocal true and hasCloud false leave the
        // local label plain and make the cloud label selected, underlined and clickable.
        boolean onCloudOnly = !this.assetEntry.hasCloud();
        boolean onLocalOnly = !this.assetEntry.hasLocal();
        bindStorageView(storageLocalView, onLocalOnly, onLocalOnly);
        bindStorageView(storageCloudView, onCloudOnly, onCloudOnly);

        takenTimeLayout.setVisibility(View.VISIBLE);
        tvTakenTime.setText(DateFormats.formatDateTime(this.assetEntry.asset.getDisplayTime()));

        String fileSizeStr = FileUtils2.formatSize(this.assetEntry.asset.size);
        int w = this.assetEntry.asset.getWidth();
        int h = this.assetEntry.asset.getHeight();
        // Dimensions come first, followed by three spaces, and only when both are positive; then
        // the formatted size if non-empty. The row stays visible even if both parts are missing.
        StringBuffer exifSize = new StringBuffer();
        if (w > 0 && h > 0) {
            exifSize.append(String.format("%s x %s   ", w, h));
        }
        if (!TextUtils.isEmpty(fileSizeStr)) {
            exifSize.append(fileSizeStr);
        }
        sizeLayout.setVisibility(View.VISIBLE);
        tvExifSize.setText(exifSize);
        // fromCallable runs the lookup on the io scheduler. doOnError hides the camera row on the
        // main thread before the error consumer prints the trace; a null result from the use case
        // also takes this path, because RxJava 2 rejects null from fromCallable.
        Disposable exifDisposable = Observable.fromCallable((Callable<AssetExtraInfo>) () -> SpaceComponents.getSpaceComponent(spaceContext).getAssetExtraInfoUseCase().getAssetExtraInfo(this.assetEntry.asset.getLocalId())).subscribeOn(EpSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError((Consumer<Throwable>) throwable -> takenByLayout.setVisibility(View.GONE)).subscribe((Consumer<AssetExtraInfo>) assetExtraInfo -> {
            Exif exif = assetExtraInfo.getExif();
            if (exif == null || exif.isEmpty()) {
                this.takenByLayout.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder exifInfo = new SpannableStringBuilder();
                String maker = exif.getManufacturer();
                String model = exif.getModel();
                // The manufacturer is dropped when the model already starts with it, so maker X
                // and model X 100 show as X 100; if either is empty no camera name is written.
                if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(maker)) {
                    if (model.startsWith(maker)) {
                        exifInfo.append(model);
                    } else {
                        exifInfo.append(maker).append(" ").append(model);
                    }
                }
                // Shooting values go on a second line, each followed by two spaces except focal
                // length, e.g. f/1.8  1/120s  ISO100  4.2; start is taken after the newline so the
                // span below restyles only this line.
                if (exif.getIso() > 0 || exif.getFNumber() > 0 || !TextUtils.isEmpty(exif.getExposureTime()) || exif.getFocalLength() > 0) {
                    exifInfo.append("\n");
                    int start = exifInfo.length();
                    if (exif.getFNumber() > 0) {
                        exifInfo.append("f/").append(String.valueOf(exif.getFNumber())).append("  ");
                    }
                    if (!TextUtils.isEmpty(exif.getExposureTime())) {
                        exifInfo.append(exif.getExposureTime()).append("s  ");
                    }
                    if (exif.getIso() > 0) {
                        exifInfo.append("ISO").append(String.valueOf(exif.getIso())).append("  ");
                    }
                    if (exif.getFocalLength() > 0) {
                        exifInfo.append(String.valueOf(exif.getFocalLength()));
                    }
                    // TextAppearanceSpan with no font family, default style, the sp11 dimension as
                    // text size in pixels and the font_tag_title colour list.
                    exifInfo.setSpan(new TextAppearanceSpan(null, 0, (int) this.getContext().getResources().getDimension(R.dimen.sp11), this.getContext().getResources().getColorStateList(R.color.font_tag_title), null), start, exifInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Empty when neither a camera name nor any shooting value was present; the row is
                // then hidden.
                if (exifInfo.toString().trim().length() == 0) {
                    this.takenByLayout.setVisibility(View.GONE);
                } else {
                    this.takenByLayout.setVisibility(View.VISIBLE);
                    this.tvTakenBy.setText(exifInfo);
                }
            }

        }, (Consumer<Throwable>) (throwable) -> {
            throwable.printStackTrace();
        });
        disposables.add(exifDisposable);

        // 加载位置信息
        String locationId = this.assetEntry.asset.getLocationId();
        if (TextUtils.isEmpty(locationId)) {
            locationLayout.setVisibility(View.GONE);
        } else {
            // subscribeOn makes both just and filter run on the io scheduler, so getLocation is
            // called there and its result stored in location. A null result is filtered out, the
            // subscriber never runs, and the row keeps its previous visibility.
            Disposable disposable = Observable.just(locationId).filter((Predicate<String>) s -> (location = SpaceComponents.getSpaceComponent(spaceContext).getLocationUseCase().getLocation(s)) != null).subscribeOn(EpSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                if (location != null) {
                    String l = location.formatString();
                    String CHINA = getContext().getString(R.string.general_china);
                    // A leading general_china string is cut from the formatted location, so only
                    // the part after it is shown.
                    if (l.startsWith(CHINA)) {
                        l = l.substring(CHINA.length());
                    }
                    locationLayout.setVisibility(View.VISIBLE);
                    tvLocation.setText(l);
                }
            }, (Consumer<Throwable>) (throwable) -> {
                throwable.printStackTrace();
            });
            disposables.add(disposable);
        }

        if (!this.assetEntry.hasLocal()) {
            filePathLayout.setVisibility(View.GONE);
        } else {
            filePathLayout.setVisibility(View.VISIBLE);
            tvFilePath.setText(this.assetEntry.getResourcePath());
        }

        // The debug flag is read at bind time; a later change takes effect on the next setData.
        boolean debugMode = AppPrefs.getInstance().isDebugMode();
        if (debugMode) {
            debugInfoLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("cloudId : ").append(this.assetEntry.asset.getCloudId()).append("\n")
                    .append("localId : ").append(this.assetEntry.asset.getLocalId()).append("\n")
                    .append("orientation: ").append(this.assetEntry.asset.getOrientation()).append("\n")
                    .append("status: ").append(this.assetEntry.asset.getCloudStatus()).append("\n")
                    .append("createdTime: ").append(this.assetEntry.asset.getGeneratedAt()).append("\n")
                    .append("uploadedAt: ").append(this.assetEntry.asset.getUploadedTimeInS()).append("\n")
                    .append("mimeIndex: ").append(this.assetEntry.asset.getMimeIndex()).append("\n")
                    .append("mime: ").append(this.assetEntry.asset.getMime()).append("\n")
                    .append("hidden: ").append(this.assetEntry.isHidden()).append("\n")
                    .append("tags: ").append(Arrays.toString(this.assetEntry.asset.getTagsArray())).append("\n");
            Set<AssetEntry> otherEntries = this.assetEntry.asset.getOtherEntries();
            if (!CommonHelpers.isListNullOrEmpty(otherEntries)) {
                stringBuilder.append("otherAssetEntry: ").append(otherEntries.size()).append("\n");
            }
            tvDebugInfo.setText(stringBuilder.toString());
            // Long-press copies the debug text; a failing setPrimaryClip is logged instead of
            // crashing, and the toast is shown only on success.
            tvDebugInfo.setOnLongClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", tvDebugInfo.getText());
                try {
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.INSTANCE.showToast(getContext(), "已复制到剪贴板");
                } catch (Exception e) {
                    String tag = Logger2.buildTag("PreviewAssetDetailView");
                    Logger2.error(tag, e);
                    if (Logger2.logLevel <= 5) {
                        Log.w(tag, "", e);
                    }
                }
                return true;
            });
        } else {
            debugInfoLayout.setVisibility(View.GONE);
        }
        // Runs last, after assetEntry has been stored, since refreshMemo reads it.
        refreshMemo();
    }

    /**
     * Callers pass the same value for selected and clickable. The paint's underline follows
     * clickable, and invalidate runs only when the underline actually changes, because editing the
     * paint alone doesn't trigger a redraw.
     */
    public final void bindStorageView(TextView view, boolean selected, boolean clickable) {
        view.setSelected(selected);
        view.setOnClickListener(clickable ? onStorageClick : null);
        if (view.getPaint().isUnderlineText() != clickable) {
            view.getPaint().setUnderlineText(clickable);
            view.invalidate();
        }
    }
}
