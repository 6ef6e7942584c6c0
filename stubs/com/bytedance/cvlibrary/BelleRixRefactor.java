// Stand-in for the on-device CV model SDK's native engine (face detection, face attributes and
// verify, clustering, C1/C2 categories, OCR, porn classifier, colour parse, similarity, scores),
// which can't be had here. Handles are made for any model path; the engine's models find
// nothing: no faces, categories, text, colours, clusters or features, not porn, zero scores.
package com.bytedance.cvlibrary;

import com.bytedance.cvlibrary.model.BaseResult;
import com.bytedance.cvlibrary.model.FaceVerify;
import com.bytedance.cvlibrary.model.FaceInfoBase;
import com.bytedance.cvlibrary.model.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BelleRixRefactor {
    private static final BelleRixRefactor INSTANCE = new BelleRixRefactor();
    private final AtomicLong handles = new AtomicLong();

    public static BelleRixRefactor getInstance() {
        return INSTANCE;
    }

    private long handle() {
        return handles.incrementAndGet();
    }

    public long nativeFaceCreateHandle(String model) { return handle(); }
    public long nativeFaceAttributeCreateHandle(String model, String extraModel) { return handle(); }
    public long nativeFaceVerifyCreateHandle(String model) { return handle(); }
    public long nativeFaceClusterCreateHandle(String model) { return handle(); }
    public long nativeAfterEffectCreateHandle(String model) { return handle(); }
    public long nativeC1CreateHandle(String model) { return handle(); }
    public long nativeC2CreateHandle(String model) { return handle(); }
    public long nativeColorParseCreateHandle(String model) { return handle(); }
    public long nativeGeneralOcrCreateHandle(String model) { return handle(); }
    public long nativePornClassifierCreateHandle(String model) { return handle(); }
    public long nativeSimilarityCreateHandle(String model, float threshold) { return handle(); }

    public void nativeFaceReleaseHandle(long handle) { }
    public void nativeFaceAttributeReleaseHandle(long handle) { }
    public void nativeFaceVerifyReleaseHandle(long handle) { }
    public void nativeFaceClusterReleaseHandle(long handle) { }
    public void nativeAfterEffectReleaseHandle(long handle) { }
    public void nativeC1ReleaseHandle(long handle) { }
    public void nativeC2ReleaseHandle(long handle) { }
    public void nativeColorParseReleaseHandle(long handle) { }
    public void nativePornClassifierReleaseHandle(long handle) { }
    public void nativeSimilarityReleaseHandle(long handle) { }

    public BaseResult nativeFaceVerifyDoExtractFeature(long faceHandle, long attrHandle, long verifyHandle,
            long clusterHandle, byte[] image, int pixelFormat, int width, int height, int stride, int rotation,
            boolean useIndex) {
        FaceVerify verify = FaceVerify.create(0);
        verify.faceInfoBase = new FaceInfoBase[0];
        verify.features = new float[0][];
        verify.assetId = "";
        return new BaseResult(0, verify);
    }

    public BaseResult nativeFaceClusterDoCluster(long handle, float[][] features) {
        return new BaseResult(0, new HashMap<Integer, ArrayList<Integer>>());
    }

    public BaseResult nativeAfterEffectGetScore(long handle, long faceHandle, long attrHandle, byte[] image,
            int pixelFormat, int width, int height, int stride, int rotation, boolean useIndex, int imageId) {
        return new BaseResult(0, new Score());
    }

    public BaseResult nativeC1DoPredict(long c1Handle, long faceHandle, long attrHandle, byte[] image,
            int pixelFormat, int width, int height, int stride, int rotation) {
        return new BaseResult(0, new ArrayList<>());
    }

    public BaseResult nativeC2Do(long handle, byte[] image, int pixelFormat, int width, int height, int stride,
            int rotation) {
        return new BaseResult(0, new ArrayList<>());
    }

    public BaseResult nativeColorParseDo(long handle, byte[] image, int pixelFormat, int width, int height,
            int stride, int rotation) {
        return new BaseResult(0, new ArrayList<>());
    }

    public BaseResult nativeGeneralOcrDo(long handle, byte[] image, int pixelFormat, int width, int height,
            int stride, int rotation) {
        return new BaseResult(0, new ArrayList<>());
    }

    public BaseResult nativePornClassifierDo(long handle, byte[] image, int pixelFormat, int width, int height,
            int stride, int rotation) {
        return new BaseResult(0, Boolean.FALSE);
    }

    public BaseResult nativeSimilarityExtractFeature(long handle, byte[] image, int pixelFormat, int width,
            int height, int stride, int rotation, long imageId) {
        return new BaseResult(1, null);
    }

    public BaseResult nativeSimilarityDoCluster(long handle, byte[][] features) {
        return new BaseResult(0, new ArrayList<Integer>());
    }
}
