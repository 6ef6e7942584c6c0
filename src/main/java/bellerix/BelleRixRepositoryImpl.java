/*
 * Implements the asset analysis repository on top of native computer-vision tasks. Readiness
 * methods lazily obtain each task, create its native handles and cache it in a field, and
 * per-image methods pass an AnalysisRequest's pixel buffer to the matching native call and convert
 * the result into app model objects. Before any task is created, ensureModelsReady checks that
 * every model file path is valid and, if one is not, waits for a model package and copies its
 * files into place. Three volatile flags record readiness for the main task set, face clustering
 * and similarity clustering; startAnalysis, release and stopAnalysis release the matching handles
 * and clear fields and flags so the next readiness call rebuilds them. Each native-backed analysis
 * method checks its handles first and falls back to an empty or default result when a handle is
 * invalid or the native code is nonzero.
 */
package bellerix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.analysis.model.AnalysisRequest;
import app.analysis.model.AssetScore;
import app.analysis.model.AssetStatus;
import app.analysis.model.CategoryDesc;
import app.analysis.model.CvCategory;
import app.analysis.model.CvFeature;
import app.analysis.model.FaceFeature;
import app.analysis.model.FaceGroup;
import app.analysis.model.FaceInfo;
import app.analysis.model.FaceQuality;
import app.analysis.model.ProgressCallback;
import app.face.query.AssetAnalysisRepository;
import vision.task.AfterEffectTask;
import vision.task.C2Task;
import vision.task.CategoryTask;
import vision.task.ClusterTask;
import vision.task.ColorParseTask;
import vision.task.CvTask;
import vision.task.FaceVerifyTask;
import vision.task.OcrTask;
import vision.task.PornClassifierTask;
import vision.task.SimilarityClusterTask;
import vision.task.SimilarityTask;
import app.people.PeopleCluster;
import app.people.Region;
import app.util.FileUtils2;
import app.util.Logger2;
import app.prefs.AppPrefs;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;
import n.b.z.gecko.GeckoManager;
import n.b.z.gecko.GeckoPackage;
import app.util.gecko.channel.ConfigChannel;
import app.gallery.utils.video.ProcessCallback;
import app.gallery.utils.video.VideoProcessDelegate;
import app.gallery.utils.video.VideoProcessor;

import cn.lorriren.cv.utils.CvBitmapUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.utils.data.BitmapInfo;

import com.bytedance.cvlibrary.model.BaseResult;
import com.bytedance.cvlibrary.model.Category;
import com.bytedance.cvlibrary.model.FaceAttrInfo;
import com.bytedance.cvlibrary.model.FaceInfoBase;
import com.bytedance.cvlibrary.model.FaceVerify;
import com.bytedance.cvlibrary.model.Feature;
import com.bytedance.cvlibrary.model.OcrInfo;
import com.bytedance.cvlibrary.model.Score;

import common.util.ToastUtils;
import io.reactivex.subjects.BehaviorSubject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BelleRixRepositoryImpl implements AssetAnalysisRepository {

    /**
     * Task fields stay null until isReady (most tasks), isEnabled (clusterTask) or
     * isAboveThreshold (similarityClusterTask) creates them; the analysis methods dereference them
     * without a null check, so the matching readiness call must have returned true first or a
     * NullPointerException follows.
     */
    public AfterEffectTask afterEffectTask = null;
    public CategoryTask categoryTask = null;
    public ClusterTask clusterTask = null;
    public SimilarityClusterTask similarityClusterTask = null;
    public C2Task c2Task = null;
    public ColorParseTask colorParseTask = null;
    public FaceVerifyTask faceVerifyTask = null;
    public OcrTask ocrTask = null;
    public PornClassifierTask pornClassifierTask = null;
    public SimilarityTask similarityTask = null;
    /**
     * Each flag is set true only after its tasks were created, and lets the readiness method
     * return at once on later calls; volatile so a value written on one thread is seen by others
     * that read it outside the lock.
     */
    public volatile boolean initialized = false;
    public volatile boolean clusterReady = false;
    public volatile boolean similarityClusterReady = false;

    /**
     * Runs detection, attributes and feature extraction in one native call, then turns each
     * detected face into a FaceInfo with its feature vector, a region normalized to the upright
     * image and quality scores. If any of the four handles is invalid, or the native code is
     * neither 0 nor 1, a FaceVerify created with -1 is used instead, and the loop runs over
     * whatever validFaceNum that object reports.
     */
    @Override
    public FaceGroup getDetectionResult(AnalysisRequest request) {
        FaceVerify faceVerify;
        if (!faceVerifyTask.isValidHandle(faceVerifyTask.faceVerifyHandle)) {
            Logger2.e("FaceVerifyTask", "FaceVerifyTask faceVerifyHandle = " + faceVerifyTask.faceVerifyHandle);
            faceVerify = FaceVerify.create(-1);
        } else if (!faceVerifyTask.isValidHandle(faceVerifyTask.faceHandle)) {
            Logger2.e("FaceVerifyTask", "FaceVerifyTask faceHandle = " + faceVerifyTask.faceHandle);
            faceVerify = FaceVerify.create(-1);
        } else if (!faceVerifyTask.isValidHandle(faceVerifyTask.clusterHandle)) {
            Logger2.e("FaceVerifyTask", "FaceVerifyTask clusterHandle = " + faceVerifyTask.clusterHandle);
            faceVerify = FaceVerify.create(-1);
        } else if (!faceVerifyTask.isValidHandle(faceVerifyTask.attrHandle)) {
            Logger2.e("FaceVerifyTask", "FaceVerifyTask attrHandle = " + faceVerifyTask.attrHandle);
            faceVerify = FaceVerify.create(-1);
        } else {
            BaseResult result = faceVerifyTask.sdk.nativeFaceVerifyDoExtractFeature(faceVerifyTask.faceHandle,
                    faceVerifyTask.attrHandle, faceVerifyTask.faceVerifyHandle, faceVerifyTask.clusterHandle,
                    request.imageData, request.pixelFormat, request.width, request.height, request.stride,
                    request.rotation, request.useIndex);
            int code = result.code;
            // Code 0 carries a real FaceVerify in data; code 1 and any other code build
            // placeholder objects carrying that code, which later decides the group's refresh
            // flag.
            if (code == 0) {
                faceVerify = (FaceVerify) result.data;
            } else if (code == 1) {
                faceVerify = FaceVerify.create(1);
            } else {
                faceVerify = FaceVerify.create(-1);
            }
        }
        int width = request.width;
        int height = request.height;
        int validFaceNum = faceVerify.validFaceNum;
        List<FaceInfo> faceInfos = new ArrayList<>(validFaceNum);
        for (int i = 0; i < validFaceNum; i++) {
            FaceInfoBase f = faceVerify.faceInfoBase[i];
            Rect v = f.rect;
            float[] feature = faceVerify.features[i];
            FaceFeature faceFeature = new FaceFeature();
            faceFeature.data = feature;
            // The content rectangle is the unrotated image; rotating it and the face box about the
            // image center, then shifting both so the content starts at 0,0, gives face
            // coordinates in the upright image.
            RectF contentRect = new RectF(0, 0, width, height);
            RectF faceRectF = new RectF(v);
            Matrix rotateMatrix = new Matrix();
            int rotation = 0;
            // Rotation codes 0 to 3 map to quarter turns clockwise in degrees; any other code
            // leaves the angle at 0, so the box is used unrotated.
            switch (request.rotation) {
                case 0:
                    rotation = 0;
                    break;
                case 1:
                    rotation = 90;
                    break;
                case 2:
                    rotation = 180;
                    break;
                case 3:
                    rotation = 270;
                    break;
            }
            rotateMatrix.setRotate(rotation, contentRect.centerX(), contentRect.centerY());
            rotateMatrix.mapRect(contentRect);
            rotateMatrix.mapRect(faceRectF);
            faceRectF.offset(-contentRect.left, -contentRect.top);
            contentRect.offset(-contentRect.left, -contentRect.top);
            // Example: a 400x300 frame with rotation code 1 turns 90 degrees about (200,150), so
            // the content maps to left 50, top -50, right 350, bottom 350; after the offset it
            // spans 300x400, and face edges are divided by 300 horizontally and 400 vertically.
            // Region.of takes left, right, top, bottom in that order.
            Region region = Region.of(faceRectF.left / contentRect.width(),
                    faceRectF.right / contentRect.width(),
                    faceRectF.top / contentRect.height(),
                    faceRectF.bottom / contentRect.height());
            float yaw = f.yaw;
            float pitch = f.pitch;
            float roll = f.roll;
            FaceQuality faceQuality = new FaceQuality();
            FaceAttrInfo attr = f.attrInfo;
            faceQuality.quality = attr.quality;
            faceQuality.realFaceProb = attr.realFaceProb;
            faceQuality.happyScore = attr.happyScore;
            Logger2.v("BelleRixRepositoryImpl", attr.toString());
            // The request index is stored only when useIndex is set, the same flag passed to the
            // native call; otherwise -1 is stored in its place.
            if (request.useIndex) {
                faceInfos.add(FaceInfo.create(faceVerify.assetId, faceFeature, region, request.index, yaw, pitch, roll, faceQuality));
            } else {
                faceInfos.add(FaceInfo.create(faceVerify.assetId, faceFeature, region, -1, yaw, pitch, roll, faceQuality));
            }
        }
        FaceGroup faceGroup = new FaceGroup();
        faceGroup.faces = faceInfos;
        faceGroup.assetId = faceVerify.assetId;
        // Only native code 1 marks the group as needing refresh; the dirty flag copies isGroup
        // from the native result.
        faceGroup.setNeedsRefresh(faceVerify.code == 1);
        faceGroup.setDirty(faceVerify.isGroup);
        return faceGroup;
    }

    /**
     * Releases the handles of the main task set and clears their fields under the object lock,
     * setting initialized to false first so isReady stops taking its fast path. The next isReady
     * call creates fresh tasks; clusterTask and similarityClusterTask are left to release and
     * stopAnalysis.
     */
    @Override
    public synchronized void startAnalysis() {
        Logger2.d("BelleRixRepositoryImpl", "release cv");
        initialized = false;
        if (pornClassifierTask != null) {
            // A handle is released only when valid, and the field is nulled either way, so a
            // second call finds null fields and does nothing.
            if (pornClassifierTask.isValidHandle(pornClassifierTask.pornClassifierHandle)) {
                pornClassifierTask.sdk.nativePornClassifierReleaseHandle(pornClassifierTask.pornClassifierHandle);
            }
            pornClassifierTask = null;
        }
        if (faceVerifyTask != null) {
            faceVerifyTask.releaseHandles();
            faceVerifyTask = null;
        }
        if (categoryTask != null) {
            categoryTask.releaseHandles();
            categoryTask = null;
        }
        if (c2Task != null) {
            if (c2Task.isValidHandle(c2Task.c2Handle)) {
                c2Task.sdk.nativeC2ReleaseHandle(c2Task.c2Handle);
            }
            c2Task = null;
        }
        if (similarityTask != null) {
            if (similarityTask.isValidHandle(similarityTask.similarityHandle)) {
                similarityTask.sdk.nativeSimilarityReleaseHandle(similarityTask.similarityHandle);
            }
            similarityTask = null;
        }
        if (afterEffectTask != null) {
            afterEffectTask.releaseHandles();
            afterEffectTask = null;
        }
        if (colorParseTask != null) {
            if (colorParseTask.isValidHandle(colorParseTask.colorParseHandle)) {
                colorParseTask.sdk.nativeColorParseReleaseHandle(colorParseTask.colorParseHandle);
            }
            colorParseTask = null;
        }

    }

    /**
     * The flag is cleared before the handle is released, so the next isAboveThreshold call
     * rebuilds the task with the threshold passed then.
     */
    @Override
    public void stopAnalysis() {
        similarityClusterReady = false;
        if (similarityClusterTask != null) {
            if (similarityClusterTask.isValidHandle(similarityClusterTask.similarityHandle)) {
                similarityClusterTask.sdk.nativeSimilarityReleaseHandle(similarityClusterTask.similarityHandle);
            }
            similarityClusterTask = null;
        }
    }

    /**
     * Obtains each task from ToastUtils.getTask and creates its handles only for fields still
     * null, so after a failure part way the tasks already built are kept and the next call
     * continues with the missing ones. Any Throwable, including an exception from
     * ensureModelsReady, is caught and reported as false.
     */
    @Override
    public boolean isReady() {
        if (initialized) return true;
        try {
            if (ensureModelsReady()) {
                if (faceVerifyTask == null) {
                    faceVerifyTask = (FaceVerifyTask) ToastUtils.getTask(CvTask.TaskType.FaceVerifyTask);
                    faceVerifyTask.createHandles();
                }
                if (pornClassifierTask == null) {
                    pornClassifierTask = (PornClassifierTask) ToastUtils.getTask(CvTask.TaskType.PornClassifierTask);
                    pornClassifierTask.createHandles();
                }
                if (categoryTask == null) {
                    categoryTask = (CategoryTask) ToastUtils.getTask(CvTask.TaskType.CategoryTask);
                    categoryTask.createHandles();
                }
                if (c2Task == null) {
                    c2Task = (C2Task) ToastUtils.getTask(CvTask.TaskType.C2Task);
                    c2Task.createHandles();
                }
                if (similarityTask == null) {
                    similarityTask = (SimilarityTask) ToastUtils.getTask(CvTask.TaskType.SimilarityTask);
                    // The similarity threshold is read from AppPrefs only when the task is
                    // created; a later change takes effect only after startAnalysis clears the
                    // task.
                    Bundle bundle = new Bundle();
                    bundle.putFloat("similarity_threshold", AppPrefs.getInstance().getLibraConfig().getSimilarThres());
                    similarityTask.createHandle(bundle);
                }
                if (afterEffectTask == null) {
                    afterEffectTask = (AfterEffectTask) ToastUtils.getTask(CvTask.TaskType.AfterEffectTask);
                    afterEffectTask.createHandles();
                }
                if (colorParseTask == null) {
                    colorParseTask = (ColorParseTask) ToastUtils.getTask(CvTask.TaskType.ColorParseTask);
                    colorParseTask.createHandles();
                }
                if (ocrTask == null) {
                    ocrTask = (OcrTask) ToastUtils.getTask(CvTask.TaskType.OcrTask);
                    ocrTask.createHandles();
                }
                // Reached only when every task above was created without throwing.
                initialized = true;
            } else {
                initialized = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            initialized = false;
        }
        return initialized;
    }

    /**
     * Returns true when every model path from CvTask.getModelFiles passes FileUtils2.isValidPath;
     * otherwise it fetches the model package and returns whether copying succeeded. Errors from
     * either step are wrapped by ClientException.fromThrowable and rethrown. The lock is the same
     * monitor as the synchronized startAnalysis, so model checks and handle release never overlap.
     */
    public final boolean ensureModelsReady() throws ApiException {
        synchronized (this) {
            Map<String, String> map = null;
            try {
                map = CvTask.getModelFiles();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw ClientException.fromThrowable(throwable);
            }
            try {
                // Starts true and is ANDed with each path check, so one invalid path makes it
                // false, while an empty map leaves it true.
                boolean checkModels = true;
                for (String path : map.values()) {
                    checkModels &= FileUtils2.isValidPath(path);
                }
                Logger2.d("BelleRixRepositoryImpl", "checkModels ---> " + checkModels);
                if (!checkModels) {
                    // Models are missing: fetch the model channel package, wait for it, then copy its files into place
                    BehaviorSubject<GeckoPackage> subject = BehaviorSubject.create();
                    ConfigChannel updater = new ConfigChannel("cv_models_android", subject);
                    updater.checkUpdate();
                    // blockingFirst holds the calling thread, and the lock, until the subject
                    // emits its first package; mapping every package to true makes done true
                    // whenever anything arrives.
                    Boolean done = subject.map(pkg -> true).blockingFirst();
                    if (done) {
                        // From here the result reflects only the copy; the model paths are not
                        // checked again.
                        checkModels = moveModels(map);
                        Logger2.d("BelleRixRepositoryImpl", "moveModels ---> " + checkModels);
                    }
                }
                return checkModels;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw ClientException.fromThrowable(throwable);
            }
        }
    }

    /**
     * Copies each file found under the resource directory to the path the model map gives for its
     * file name, skipping names that are not keys or map to an empty path. Returns false when the
     * directory holds no files, otherwise true only if every attempted copy succeeded, which
     * includes the case where no name matched.
     */
    public final boolean moveModels(Map<String, String> map) {
        GeckoManager geckoManager = GeckoManager.INSTANCE;
        String updateFolder = GeckoManager.resourceDir;
        List<File> updateModels = FileUtils2.listFilesRecursive(new File(updateFolder));
        if (updateModels.isEmpty()) return false;

        boolean copied = true;

        for (File file : updateModels) {
            String key = file.getName();
            String value = map.get(key);
            if (TextUtils.isEmpty(value)) continue;
            copied &= FileUtils2.copyFile(file, new File(value));
        }
        return copied;
    }

    /**
     * Creates the face clustering task and its handle once, after the model check. Only
     * ApiException is caught here, so other runtime errors propagate to the caller.
     */
    @Override
    public boolean isEnabled() {
        if (clusterReady) return true;
        try {
            if (ensureModelsReady()) {
                if (clusterTask == null) {
                    clusterTask = (ClusterTask) ToastUtils.getTask(CvTask.TaskType.ClusterTask);
                    // If the handle is invalid, clusterTask is cleared before the exception is
                    // thrown, so the next call creates it again.
                    clusterTask.faceClusterHandle = clusterTask.sdk.nativeFaceClusterCreateHandle(null);
                    if (!clusterTask.isValidHandle(clusterTask.faceClusterHandle)) {
                        clusterTask = null;
                        throw ClientException.fromMessages(new String[]{"ClusterTask create faceClusterHandle failed! "});
                    }
                }
                clusterReady = true;
            } else {
                clusterReady = false;
            }
        } catch (ApiException e) {
            e.printStackTrace();
            clusterReady = false;
        }
        return clusterReady;
    }

    /**
     * Returns whether the similarity clustering task is ready, not a comparison with the argument.
     * The threshold is used only when the task is first created; once the flag is set, later calls
     * return true without reading it, so a new threshold applies only after stopAnalysis.
     */
    @Override
    public boolean isAboveThreshold(float threshold) {
        if (similarityClusterReady) return true;
        try {
            if (ensureModelsReady()) {
                if (similarityClusterTask == null) {
                    similarityClusterTask = (SimilarityClusterTask) ToastUtils.getTask(CvTask.TaskType.SimilarityClusterTask);
                    Bundle bundle = new Bundle();
                    bundle.putFloat("similarity_threshold", threshold);
                    similarityClusterTask.createHandle(bundle);
                }
                similarityClusterReady = true;
            } else {
                similarityClusterReady = false;
            }
        } catch (ApiException e) {
            e.printStackTrace();
            similarityClusterReady = false;
        }
        return similarityClusterReady;
    }

    /**
     * Returns three evenly spaced positions using integer division: for 10, interval is 3, giving
     * 3, 6 and 9. Counts below 3 give interval 0 and so three zeros.
     */
    @Override
    public int[] getPalette(int recommendThumbCount) {
        int[] recommend = new int[3];
        int interval = recommendThumbCount / 3;
        for (int i = 0; i < 3; i++) {
            recommend[i] = (i + 1) * interval;
        }
        return recommend;
    }

    /**
     * Runs the C2 predictor and converts each Category with toC2DomainCategory; an invalid handle
     * or nonzero native code gives an empty list.
     */
    @Override
    public List<CvCategory> getCropRegions(AnalysisRequest request) {
        List<Category> list;
        if (!c2Task.isValidHandle(c2Task.c2Handle)) {
            Logger2.e("C2Task", "C2Task c2Handle = " + c2Task.c2Handle);
            list = new ArrayList<>();
        } else {
            BaseResult result = c2Task.sdk.nativeC2Do(c2Task.c2Handle, request.imageData, request.pixelFormat,
                    request.width, request.height, request.stride, request.rotation);
            list = result.code == 0 ? (List<Category>) result.data : new ArrayList<>();
        }
        List<CvCategory> categories = new ArrayList<>();
        for (Category category : list) {
            categories.add(category.toC2DomainCategory());
        }
        return categories;
    }

    /**
     * Needs three valid handles, since the predictor runs with the face and attribute handles
     * alongside c1Handle; categories convert through toC1DomainCategory. Any invalid handle or
     * nonzero native code yields an empty list.
     */
    @Override
    public List<CvCategory> getTaggedRegions(AnalysisRequest request) {
        List<Category> list;
        if (!categoryTask.isValidHandle(categoryTask.c1Handle)) {
            Logger2.e("CategoryTask", "CategoryTask c1Handle = " + categoryTask.c1Handle);
            list = new ArrayList<>();
        } else if (!categoryTask.isValidHandle(categoryTask.faceHandle)) {
            Logger2.e("CategoryTask", "CategoryTask c1Handle = " + categoryTask.c1Handle);
            list = new ArrayList<>();
        } else if (!categoryTask.isValidHandle(categoryTask.attrHandle)) {
            Logger2.e("CategoryTask", "CategoryTask c1Handle = " + categoryTask.c1Handle);
            list = new ArrayList<>();
        } else {
            BaseResult result = categoryTask.sdk.nativeC1DoPredict(categoryTask.c1Handle, categoryTask.faceHandle,
                    categoryTask.attrHandle, request.imageData, request.pixelFormat, request.width, request.height,
                    request.stride, request.rotation);
            list = result.code == 0 ? (List<Category>) result.data : new ArrayList<>();
        }
        List<CvCategory> categories = new ArrayList<>();
        for (Category category : list) {
            categories.add(category.toC1DomainCategory());
        }
        return categories;
    }

    /**
     * Returns the classifier's boolean verdict for the image; an invalid handle or nonzero code
     * also returns false, so a failure looks the same as a negative result.
     */
    @Override
    public boolean hasResult(AnalysisRequest request) {
        boolean isPorn;
        if (!pornClassifierTask.isValidHandle(pornClassifierTask.pornClassifierHandle)) {
            Logger2.e("PornClassifierTask",
                    "PornClassifierTask pornClassifierHandle = " + pornClassifierTask.pornClassifierHandle);
            isPorn = false;
        } else {
            BaseResult result = pornClassifierTask.sdk.nativePornClassifierDo(pornClassifierTask.pornClassifierHandle,
                    request.imageData, request.pixelFormat, request.width, request.height, request.stride,
                    request.rotation);
            isPorn = result.code == 0 ? ((Boolean) result.data).booleanValue() : false;
        }
        return isPorn;
    }

    /**
     * The native clusterer maps cluster ids to positions in request.faceFeatures; each position is
     * translated to the Long stored at that key in request.faceIds, and a missing key adds null,
     * as SparseArray.get returns null for absent keys.
     */
    @Override
    public List<PeopleCluster> getClusters(AnalysisRequest request) {
        Map<Integer, List<Integer>> data;
        if (!clusterTask.isValidHandle(clusterTask.faceClusterHandle)) {
            Logger2.e("ClusterTask", "ClusterTask faceClusterHandle = " + clusterTask.faceClusterHandle);
            data = new HashMap<>();
        } else {
            BaseResult result = clusterTask.sdk.nativeFaceClusterDoCluster(clusterTask.faceClusterHandle,
                    request.faceFeatures);
            if (result.code == 0) {
                data = (Map<Integer, List<Integer>>) result.data;
                Logger2.d("ClusterTask", "doClustering result: " + data.size());
            } else {
                data = new HashMap<>();
            }
        }
        SparseArray<Long> ids = request.faceIds;
        Set<Map.Entry<Integer, List<Integer>>> entries = data.entrySet();
        Iterator<Map.Entry<Integer, List<Integer>>> iterator = entries.iterator();
        HashMap<Integer, List<Long>> clusterWithAssetId = new HashMap<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<Integer>> entry = iterator.next();
            List<Integer> savedPositions = entry.getValue();
            List<Long> assetIds = new ArrayList<>();
            for (int position : savedPositions) {
                assetIds.add(ids.get(position));
            }
            clusterWithAssetId.put(entry.getKey(), assetIds);
        }
        // Cluster ids are dropped here: each PeopleCluster holds only its id list, and HashMap
        // iteration gives no fixed cluster order.
        List<PeopleCluster> result = new ArrayList<>();
        Set<Map.Entry<Integer, List<Long>>> entrySet = clusterWithAssetId.entrySet();
        for (Map.Entry<Integer, List<Long>> entry : entrySet) {
            result.add(PeopleCluster.Companion.create(entry.getValue()));
        }
        return result;
    }

    /**
     * Extracts the image's similarity feature bytes, passing request.imageId to the native call.
     * Returns null rather than an empty feature when the handle is invalid or the code is nonzero,
     * so callers must check for null.
     */
    @Override
    public CvFeature getSimilarityFeature(AnalysisRequest request) {
        Feature feature;
        if (!similarityTask.isValidHandle(similarityTask.similarityHandle)) {
            Logger2.e("SimilarityTask", "SimilarityTask similarityHandle = " + similarityTask.similarityHandle);
            feature = null;
        } else {
            BaseResult result = similarityTask.sdk.nativeSimilarityExtractFeature(similarityTask.similarityHandle,
                    request.imageData, request.pixelFormat, request.width, request.height, request.stride,
                    request.rotation, request.imageId);
            if (result.code == 0) {
                feature = (Feature) result.data;
            } else {
                feature = null;
            }
        }
        if (feature != null) {
            byte[] bytes = feature.feature;
            CvFeature cvFeature = new CvFeature();
            cvFeature.feature = bytes;
            return cvFeature;
        } else
            return null;
    }

    /**
     * The native result gives one cluster index per input feature, in input order. Each index is
     * grouped with the id at the same position in request.assetIds, and LinkedHashMap keeps clusters in
     * order of first appearance.
     */
    @Override
    public Map<Integer, List<String>> getTagsByCategory(AnalysisRequest request) {
        SparseArray<String> ids = request.assetIds;
        List<Integer> clusters;
        if (!similarityClusterTask.isValidHandle(similarityClusterTask.similarityHandle)) {
            Logger2.e("SimilarityClusterTask",
                    "SimilarityClusterTask similarityHandle = " + similarityClusterTask.similarityHandle);
            clusters = new ArrayList<>();
        } else {
            BaseResult result = similarityClusterTask.sdk.nativeSimilarityDoCluster(
                    similarityClusterTask.similarityHandle, request.feature);
            if (result.code == 0) {
                clusters = (List<Integer>) result.data;
            } else {
                clusters = new ArrayList<>();
            }
        }
        Map<Integer, List<String>> cluster = new LinkedHashMap<>();
        // Example: clusters [2, 0, 2] with ids a, b, c yield {2: [a, c], 0: [b]}. The loop length
        // follows the native result, so ids beyond its length are not included.
        for (int i = 0; i < clusters.size(); i++) {
            int index = clusters.get(i);
            if (cluster.containsKey(index)) {
                cluster.get(index).add(ids.get(i));
            } else {
                List<String> internal = new ArrayList<>();
                internal.add(ids.get(i));
                cluster.put(index, internal);
            }
        }
        return cluster;
    }


    /**
     * Hands the pixels to the video processor's delegate, or to its default delegate when none is
     * set, with false as the fifth argument and a new empty ProcessCallback rather than the
     * callback given here.
     */
    @Override
    public void writeBitmapData(String path, int[] pixels, int width, int height, ProgressCallback callback) {
        VideoProcessor processor = VideoProcessor.VideoProcessorHolder.videoProcessor;
        ProcessCallback processCallback = new ProcessCallback() {};
        VideoProcessDelegate delegate = processor.delegate;
        if (delegate == null) {
            Logger2.e("VideoProcessor", "IVideoProcessDelegate not init, use the default Impl");
            processor.defaultDelegate.process(path, pixels, width, height, false, processCallback);
        } else {
            delegate.process(path, pixels, width, height, false, processCallback);
        }
    }

    /**
     * Converts native colors to domain Color objects in native order, keeping id, name and the
     * satisfied flag; an invalid handle or nonzero code gives an empty list.
     */
    @Override
    public List<Color> getColors(AnalysisRequest request) {
        List<com.bytedance.cvlibrary.model.Color> colors;
        if (!colorParseTask.isValidHandle(colorParseTask.colorParseHandle)) {
            Logger2.e("ColorParseTask", "ColorParseTask colorParseHandle = " + colorParseTask.colorParseHandle);
            colors = new ArrayList<>();
        } else {
            BaseResult result = colorParseTask.sdk.nativeColorParseDo(colorParseTask.colorParseHandle,
                    request.imageData, request.pixelFormat, request.width, request.height, request.stride,
                    request.rotation);
            if (result.code == 0) {
                colors = (List<com.bytedance.cvlibrary.model.Color>) result.data;
            } else {
                colors = new ArrayList<>();
            }
        }
        List<Color> result = new ArrayList<>(colors.size());
        for (com.bytedance.cvlibrary.model.Color c : colors) {
            result.add(Color.create(c.id, c.name, c.satisfied));
        }
        return result;
    }

    /**
     * Starts from a new Score, so an invalid handle yields an AssetScore built from Score's
     * default field values, while a null data object on success gives all zeros. The long imageId
     * is narrowed with intValue, so ids beyond the int range wrap.
     */
    @Override
    public AssetScore getLabelInfo(AnalysisRequest request) {
        Score s = new Score();
        if (!afterEffectTask.isValidHandle(afterEffectTask.afterEffectHandle)) {
            Logger2.e("AfterEffectTask", "AfterEffectTask afterEffectHandle = " + afterEffectTask.afterEffectHandle);
        } else if (!afterEffectTask.isValidHandle(afterEffectTask.faceHandle)) {
            Logger2.e("AfterEffectTask", "AfterEffectTask faceHandle = " + afterEffectTask.faceHandle);
        } else if (!afterEffectTask.isValidHandle(afterEffectTask.attrHandle)) {
            Logger2.e("AfterEffectTask", "AfterEffectTask attrHandle = " + afterEffectTask.attrHandle);
        } else {
            BaseResult result = afterEffectTask.sdk.nativeAfterEffectGetScore(afterEffectTask.afterEffectHandle,
                    afterEffectTask.faceHandle, afterEffectTask.attrHandle, request.imageData, request.pixelFormat,
                    request.width, request.height, request.stride, request.rotation, request.useIndex,
                    Long.valueOf(request.imageId).intValue());
            s = result.code == 0 ? (Score) result.data : new Score();
        }
        if (s == null) {
            return AssetScore.create(0, 0, 0, 0);
        } else {
            return AssetScore.create(s.faceScore, s.qualityScore, s.sharpnessScore, s.meaninglessScore);
        }
    }

    /**
     * Runs general OCR on the image and wraps each text block's description and recognition flag
     * in a CategoryDesc, logging the whole list before returning it.
     */
    @Override
    public List<CategoryDesc> getFaceList(AnalysisRequest request) {
        List<OcrInfo> infos;
        if (!ocrTask.isValidHandle(ocrTask.ocrHandle)) {
            Logger2.e("OCRTask", "OCRTask ocrHandle = " + ocrTask.ocrHandle);
            infos = new ArrayList<>();
        } else {
            BaseResult result = ocrTask.sdk.nativeGeneralOcrDo(ocrTask.ocrHandle, request.imageData,
                    request.pixelFormat, request.width, request.height, request.stride, request.rotation);
            infos = result.code == 0 ? (List<OcrInfo>) result.data : new ArrayList<>();
        }
        List<CategoryDesc> descList = new ArrayList<>();
        for (OcrInfo i : infos) {
            descList.add(new CategoryDesc(i.desc, i.hasRecog));
        }
        Logger2.d("OCR", descList.toString());
        return descList;
    }

    /**
     * clusterReady is cleared before the handle is released, so the next isEnabled call creates a
     * new task and handle.
     */
    @Override
    public void release() {
        clusterReady = false;
        if (clusterTask != null) {
            if (clusterTask.isValidHandle(clusterTask.faceClusterHandle)) {
                clusterTask.sdk.nativeFaceClusterReleaseHandle(clusterTask.faceClusterHandle);
            }
            clusterTask = null;
        }
    }

    @Override
    public BitmapInfo decodeBitmap(String path, int width, int height, int size) {
        // The fast decoder is used only for JPEG paths, when the sample size computed from the
        // caller's dimensions is at most 8. Any exception from it, or its native library missing,
        // falls back to the BitmapFactory path below.
        int sampleSize = CvBitmapUtils.calcSampleSize(width, height, size);
        try {
            boolean jpeg = path.endsWith("jpg") || path.endsWith("jpeg");
            if (sampleSize <= 8 && jpeg) {
                return CvBitmapUtils.decode(path, size);
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // Fallback path: a bounds-only decode reads the real dimensions, and the sample size is
        // recomputed from them rather than from the width and height the caller passed.
        long curTime = System.currentTimeMillis();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;

        Logger2.d("CvBitmapUtils", "originWidth: " + originWidth + ", originHeight: " + originHeight);
        Logger2.d("CvBitmapUtils", "decodeFile cost: " + (System.currentTimeMillis() - curTime));
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = CvBitmapUtils.calcSampleSize(originWidth, originHeight, size);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

        // A decode can yield another config even when ARGB_8888 is preferred; the bitmap is then
        // re-encoded as JPEG at quality 100 and decoded again with sample size 1, since it is
        // already downsampled, to get four bytes per pixel.
        if (bitmap != null && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Logger2.d("CvBitmapUtils", "originBitmap.config: " + bitmap.getConfig());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(bais, null, opts);
            if (bitmap != null) {
                Logger2.d("CvBitmapUtils", "decodeBitmap.config: " + bitmap.getConfig());
            }
        }

        // When decoding fails the BitmapInfo is returned with its fields unset, so callers must
        // check the buffer. Otherwise the buffer holds the raw pixels row by row, and stride is
        // the bitmap's row size in bytes.
        BitmapInfo bi = new BitmapInfo();
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bi.buffer = buffer.array();
            bi.width = bitmap.getWidth();
            bi.height = bitmap.getHeight();
            bi.stride = bitmap.getRowBytes();
        }
        return bi;
    }

    /**
     * Fills a ten-slot int array through the video delegate, or the default one when none is set,
     * and copies only slots 0 to 3 into width, height, duration and rotation of the returned
     * status.
     */
    @Override
    public AssetStatus getAssetStatus(AssetEntry asset) {
        String path = asset.getResourcePath();
        int[] properties = new int[10];
        VideoProcessor processor = VideoProcessor.VideoProcessorHolder.videoProcessor;
        VideoProcessDelegate delegate = processor.delegate;
        if (delegate == null) {
            Logger2.e("VideoProcessor", "IVideoProcessDelegate not init, use the default Impl");
            processor.defaultDelegate.getVideoInfo(path, properties);
        } else {
            delegate.getVideoInfo(path, properties);
        }
        AssetStatus status = new AssetStatus();
        status.width = properties[0];
        status.height = properties[1];
        status.duration = properties[2];
        status.rotation = properties[3];
        int bitRate = properties[4];
        int frameCount = properties[5];
        int fps = properties[6];
        int playing = properties[7];
        int progress = properties[8];
        return status;
    }
}
