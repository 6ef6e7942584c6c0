/*
 * Declares the operations an analysis backend offers: bitmap decoding and pixel writing, lifecycle
 * control, threshold and palette helpers, and per-request queries for detections, features,
 * labels, colors, categories, regions and clusters. Ten of its twenty methods take an
 * AnalysisRequest, so one request object can be passed to several of them.
 */
package app.face.query;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.utils.data.BitmapInfo;

import java.util.List;
import java.util.Map;

import app.analysis.model.AnalysisRequest;
import app.analysis.model.AssetScore;
import app.analysis.model.AssetStatus;
import app.analysis.model.CategoryDesc;
import app.analysis.model.CvCategory;
import app.analysis.model.CvFeature;
import app.analysis.model.FaceGroup;
import app.analysis.model.ProgressCallback;
import app.people.PeopleCluster;

public interface AssetAnalysisRepository {
    BitmapInfo decodeBitmap(String path, int width, int height, int mode);


    FaceGroup getDetectionResult(AnalysisRequest analysisRequest);

    AssetStatus getAssetStatus(AssetEntry assetEntry);




    /**
     * Pixels arrive as a flat int array with explicit width and height; progress is reported
     * through the supplied callback.
     */
    void writeBitmapData(String key, int[] pixels, int width, int height, ProgressCallback progressCallback);

    boolean isReady();

    boolean isAboveThreshold(float value) ;

    int[] getPalette(int count);

    CvFeature getSimilarityFeature(AnalysisRequest request);

    void release();

    boolean isEnabled();

    List<CvCategory> getTaggedRegions(AnalysisRequest analysisRequest);

    List<CategoryDesc> getFaceList(AnalysisRequest analysisRequest);

    void startAnalysis();

    AssetScore getLabelInfo(AnalysisRequest analysisRequest);

    void stopAnalysis();

    boolean hasResult(AnalysisRequest analysisRequest);

    List<Color> getColors(AnalysisRequest analysisRequest);

    /**
     * Keys are integer categories, each mapped to a list of string tags.
     */
    Map<Integer, List<String>> getTagsByCategory(AnalysisRequest analysisRequest);

    List<PeopleCluster> getClusters(AnalysisRequest analysisRequest);

    List<CvCategory> getCropRegions(AnalysisRequest analysisRequest);
}
