/*
 * A debug page listing facts about one asset entry as text rows: ids, CV scores, location, face
 * quality, tags and dates. The entry id comes from the "entry" extra; with no id, or no entry
 * found, the list stays empty. Face, tag and date rows are added synchronously in onCreate. CV
 * scores and location arrive through Rx on the main thread and run after onCreate returns, so they
 * always follow the "time" row; their order relative to each other is not fixed. The options menu
 * opens a marking page for the same entry.
 */
package cn.lorriren.appcommon.debugpage.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.CvInfo;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import common.util.ToastUtils;

import app.analysis.model.FaceInfo;
import app.album.edit.AssetExtraInfoUseCase;
import app.space.route.RouteFactory;
import app.space.router.SpaceContextHolder;
import n.b.z.u.EpSchedulers;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import lib.router.RouteBuilder;

public class AssetEntryDetailActivity extends AbsToolbarActivity {
    @Nullable
    public String entryId;
    @Nullable
    public AssetEntry assetEntry;
    public ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_entry_detail);
        container = findViewById(R.id.linearLayout);
        entryId = getIntent().getStringExtra("entry");
        // An empty or missing id leaves the container empty; assetEntry stays null.
        if (TextUtils.isEmpty(entryId)) {
            return;
        }
        assetEntry = getSpaceComponent().getAssetEntryLookupUseCase().getAssetEntry(entryId);
        if (assetEntry != null) {
            addInfoRow("entryId", assetEntry.getId());
            addInfoRow("asset", assetEntry.asset.toString());
            AssetExtraInfoUseCase infoUseCase = getSpaceComponent().getAssetExtraInfoUseCase();
            // Runs the extra-info lookup on a background scheduler. With no stored info, a default
            // CvInfo is used, so the eight score rows are always added.
            Observable.fromCallable((Callable<CvInfo>) () -> {
                        AssetExtraInfo info = infoUseCase.getAssetExtraInfo(assetEntry.asset.getLocalId());
                        return info != null ? info.getCvInfo() : new CvInfo();
                    })
                    .subscribeOn(EpSchedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cvInfo -> {
                        addInfoRow("FaceScore", "" + cvInfo.getFaceScore());
                        addInfoRow("QualityScore", "" + cvInfo.getQualityScore());
                        addInfoRow("SharpnessScore", "" + cvInfo.getSharpnessScore());
                        addInfoRow("TotalScore", "" + cvInfo.getTotalScore());
                        addInfoRow("MeaninglessScore", "" + cvInfo.getMeaninglessScore());
                        addInfoRow("isPorn", "" + cvInfo.isPorn());
                        addInfoRow("hasBigBrother", "" + cvInfo.isHasBigBrother());
                        addInfoRow("ocr", "" + cvInfo.getOcr());
                    });

            // The location row is appended whenever the lookup emits, on the main thread.
            getSpaceComponent().getLocationUseCase().getLocationAsync(assetEntry.asset.getLocationId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> {
                        addInfoRow("Location:", location.toString());
                    });

            // Blocks for the first face list; with no faces the row reads "no face", otherwise a
            // newline and then one quality line per face.
            List<FaceInfo> faceInfos = getSpaceComponent().getFaceLoader().loadFacesByAsset(assetEntry.asset.getLocalId()).blockingFirst();
            StringBuilder stringBuilder = new StringBuilder();
            if (faceInfos.size() == 0) {
                stringBuilder.append("no face");
            } else {
                stringBuilder.append("\n");
                for (FaceInfo f : faceInfos) {
                    stringBuilder.append(f.quality.toString() + "\n");
                }
            }
            addInfoRow("FaceQuality", stringBuilder.toString());

            List<Tag> tagList = getSpaceComponent().getTagLookupUseCase().getTagsForKey(assetEntry.asset.getLocalId());
            addInfoRow("Tags", tagList.toString());
            // Both date forms are derived from the asset's generatedAt value.
            addInfoRow("time", "lunarday=" + ToastUtils.lunarMonthDay(assetEntry.asset.getGeneratedAt()) + " day=" + ToastUtils.monthDay(assetEntry.asset.getGeneratedAt()));
        }
    }

    /**
     * Appends one text row: 20 px vertical padding, 20 dp text, and key and value split by a colon
     * and four spaces.
     */
    @SuppressLint("SetTextI18n")
    public final void addInfoRow(String key, String value) {
        TextView tv = new TextView(this);
        tv.setPadding(0, 20, 0, 20);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tv.setText(key + ":    " + value);
        container.addView(tv);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("功能标注入口");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item is matched by its title string, so this text must stay identical to the
        // one added in onCreateOptionsMenu.
        if (item.getTitle().equals("功能标注入口")) {
            // Sends the current entry id as a one-element array under "assetIds"; the element is
            // null if no id was given.
            String[] ids = {entryId};
            RouteBuilder routeBuilder = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) this, "//demoPhotos/mark", null);
            routeBuilder.getIntent().putExtra("assetIds", ids);
            routeBuilder.start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
