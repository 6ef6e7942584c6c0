/*
 * Lists diagnostic fields of one asset entry, named by the "entry" extra, as text rows appended to
 * a container. The id, path, asset, faces, tags and a date row are added synchronously in
 * onCreate. The CV scores are looked up on the io scheduler and added on the main thread when
 * ready, so those rows come after the synchronous ones.
 */
package cn.lorriren.presentation.ui.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.CvInfo;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import app.analysis.model.FaceInfo;
import n.b.z.u.EpSchedulers;

import i.y.c0;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import r.a.j_2;

public class AssetEntryDetailActivity extends AbsToolbarActivity {
    public String entryId;
    public AssetEntry assetEntry;
    public ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_entry_detail);
        container = (ViewGroup) findViewById(R.id.linearLayout);
        entryId = getIntent().getStringExtra("entry");
        // With a missing id or an unknown entry the screen stays empty.
        if (!TextUtils.isEmpty(entryId)) {
            assetEntry = getSpaceComponent().assetEntryQuery()
                .findAssetEntry(entryId);
            if (assetEntry != null) {
                addRow("entryId", assetEntry.getId());
                addRow("resourcePath", assetEntry.getResourcePath());
                addRow("asset", assetEntry.asset.toString());
                // The emitted 0 is ignored; it only triggers the extra-info lookup off the main
                // thread.
                j_2.d(0)
                        .e(i -> getSpaceComponent().assetExtraInfoQuery()
                                .findAssetExtraInfo(assetEntry.asset.getLocalId()))
                        .b(EpSchedulers.io())
                        .a(AndroidSchedulers.mainThread())
                        .a(extraInfo -> {
                            CvInfo cvInfo = extraInfo.getCvInfo();
                            addRow("FaceScore", ""+cvInfo.getFaceScore());
                            addRow("QualityScore", ""+cvInfo.getQualityScore());
                            addRow("SharpnessScore", ""+cvInfo.getSharpnessScore());
                            addRow("MeaninglessScore", ""+cvInfo.getMeaninglessScore());
                            addRow("TotalScore", ""+cvInfo.getTotalScore());
                            addRow("hasBigBrother", ""+cvInfo.isHasBigBrother());
                            addRow("isPorn", ""+cvInfo.isPorn());
                        }, e -> {
                            // On failure only the stack trace is printed and no score rows are
                            // added.
                            e.printStackTrace();
                        });

                // Faces are fetched on the main thread. An empty list gives "no face"; otherwise
                // each quality goes on its own line, with a leading newline so the list starts
                // below the key.
                List<FaceInfo> faceInfoList = getSpaceComponent()
                    .faceQuery()
                    .findFaces(assetEntry.asset.getLocalId()).a();
                StringBuilder builder = new StringBuilder();
                if(faceInfoList.size() == 0)
                {
                    builder.append("no face");
                } else {
                    builder.append("\n");
                    for(FaceInfo faceInfo: faceInfoList) {
                        builder.append(faceInfo.quality.toString());
                        builder.append("\n");
                    }
                }
                addRow("FaceQuality", builder.toString());

                addRow("Tags", getSpaceComponent().tagQuery().findTag(assetEntry.asset.getLocalId()).toString());
                addRow("time", "lunarday=" + c0.d(assetEntry.asset.getGeneratedAt()));
            }
        }
    }



    /**
     * Each call appends a new TextView, with 20 px vertical padding and 20 dip text, at the end of
     * the container, so rows appear in call order.
     */
    public final void addRow(String key, String value) {
        TextView textView = new TextView(this);
        textView.setPadding(0, 20, 0, 20);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView.setText(key + ":    " + value);
        container.addView(textView);
    }
}
