// Stand-in for the on-device CV model SDK (the native face detection / clustering / category /
// OCR / similarity engine and its model files, reached through bellerix.BelleRixRepositoryImpl),
// which can't be had here. It answers as an engine whose models find nothing: no faces, no
// categories, no text, no colours, no clusters, not porn; images are still decoded so the
// analysis pipeline runs end to end.
package bellerix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.analysis.model.AnalysisRequest;
import app.analysis.model.AssetScore;
import app.analysis.model.AssetStatus;
import app.analysis.model.CategoryDesc;
import app.analysis.model.CvCategory;
import app.analysis.model.CvFeature;
import app.analysis.model.FaceGroup;
import app.analysis.model.FaceInfo;
import app.analysis.model.ProgressCallback;
import app.face.query.AssetAnalysisRepository;
import app.people.PeopleCluster;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.utils.data.BitmapInfo;

public class CvSdkStandIn implements AssetAnalysisRepository {

    @Override
    public BitmapInfo decodeBitmap(String path, int width, int height, int maxSize) {
        BitmapInfo info = new BitmapInfo();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        while (maxSize > 0 && (width / sample > maxSize || height / sample > maxSize)) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return info;
        }
        info.width = bitmap.getWidth();
        info.height = bitmap.getHeight();
        info.stride = bitmap.getRowBytes();
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        info.buffer = buffer.array();
        bitmap.recycle();
        return info;
    }

    @Override
    public FaceGroup getDetectionResult(AnalysisRequest request) {
        FaceGroup group = new FaceGroup();
        group.setAssetId(request.localId == null ? "" : request.localId);
        group.setFaces(new ArrayList<FaceInfo>());
        return group;
    }

    @Override
    public AssetStatus getAssetStatus(AssetEntry assetEntry) {
        AssetStatus status = new AssetStatus();
        status.width = assetEntry.asset.width;
        status.height = assetEntry.asset.height;
        return status;
    }

    @Override
    public void writeBitmapData(String key, int[] frameTimes, int width, int height, ProgressCallback callback) {
        // No video decoder: no frames are delivered.
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isAboveThreshold(float value) {
        return true;
    }

    @Override
    public int[] getPalette(int count) {
        return new int[0];
    }

    @Override
    public CvFeature getSimilarityFeature(AnalysisRequest request) {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<CvCategory> getTaggedRegions(AnalysisRequest request) {
        return new ArrayList<>();
    }

    @Override
    public List<CategoryDesc> getFaceList(AnalysisRequest request) {
        return new ArrayList<>();
    }

    @Override
    public void startAnalysis() {
    }

    @Override
    public AssetScore getLabelInfo(AnalysisRequest request) {
        return new AssetScore();
    }

    @Override
    public void stopAnalysis() {
    }

    @Override
    public boolean hasResult(AnalysisRequest request) {
        return false;
    }

    @Override
    public List<Color> getColors(AnalysisRequest request) {
        return new ArrayList<>();
    }

    @Override
    public Map<Integer, List<String>> getTagsByCategory(AnalysisRequest request) {
        return new LinkedHashMap<>();
    }

    @Override
    public List<PeopleCluster> getClusters(AnalysisRequest request) {
        return new ArrayList<>();
    }

    @Override
    public List<CvCategory> getCropRegions(AnalysisRequest request) {
        return new ArrayList<>();
    }
}
