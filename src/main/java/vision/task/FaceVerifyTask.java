/*
 * Creates and frees the four native handles a face-verify task uses: face, face attribute, face
 * verify, and a face-cluster handle built from bigBrotherModelPath. createHandles checks all five
 * model paths, then creates the handles in that order and throws at the first zero handle.
 * releaseHandles frees each handle that is nonzero.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * FaceVerify算法任务
 */
public class FaceVerifyTask extends CvTask<com.bytedance.cvlibrary.model.FaceVerify> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long faceVerifyHandle = 0;
    public long faceHandle = 0;
    public long clusterHandle = 0;
    public long attrHandle = 0;

    public int createHandles() throws ApiException {
        // Any one of the five paths being invalid is enough to throw; unlike most tasks here, this
        // logs the missing-file case at error level.
        if (!FileUtils2.isValidPath(faceModelPath) || !FileUtils2.isValidPath(faceVerifyModelPath) || !FileUtils2.isValidPath(bigBrotherModelPath) || !FileUtils2.isValidPath(faceAttrModelPath) || !FileUtils2.isValidPath(faceAttrExtraModelPath)) {
            Logger2.error("FaceVerifyTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        // A failure partway through leaves the handles created so far in their fields, so
        // releaseHandles still frees them.
        faceHandle = sdk.nativeFaceCreateHandle(faceModelPath);
        if (!isValidHandle(faceHandle)) {
            throw ClientException.createFailed("FaceVerifyTask create faceHandle failed! ");
        }

        attrHandle = sdk.nativeFaceAttributeCreateHandle(faceAttrModelPath, faceAttrExtraModelPath);
        if (!isValidHandle(attrHandle)) {
            throw ClientException.createFailed("FaceVerifyTask create attrHandle failed! ");
        }

        faceVerifyHandle = sdk.nativeFaceVerifyCreateHandle(faceVerifyModelPath);
        if (!isValidHandle(faceVerifyHandle)) {
            throw ClientException.createFailed("FaceVerifyTask create faceVerifyHandle failed! ");
        }
        // The cluster handle is created from bigBrotherModelPath, the only use of that path among
        // these tasks.
        clusterHandle = sdk.nativeFaceClusterCreateHandle(bigBrotherModelPath);
        if (!isValidHandle(clusterHandle)) {
            throw ClientException.createFailed("FaceVerifyTask create clusterHandle failed! ");
        }
        return 0;
    }

    public int releaseHandles() {
        if (isValidHandle(faceVerifyHandle)) {
            sdk.nativeFaceVerifyReleaseHandle(faceVerifyHandle);
        }
        if (isValidHandle(faceHandle)) {
            sdk.nativeFaceReleaseHandle(faceHandle);
        }
        if (isValidHandle(attrHandle)) {
            sdk.nativeFaceAttributeReleaseHandle(attrHandle);
        }
        if (isValidHandle(clusterHandle)) {
            sdk.nativeFaceClusterReleaseHandle(clusterHandle);
        }
        return 0;
    }
}
