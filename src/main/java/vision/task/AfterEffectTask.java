/*
 * Builds and frees the three native handles a task with a Score result needs: an after-effect
 * handle, a face handle and a face-attribute handle. All three come from the shared
 * BelleRixRefactor instance and use the static model paths that CvTask fills in. createHandles
 * checks every model file first, then creates the handles one at a time and stops at the first
 * zero handle. releaseHandles frees whichever of the three fields are nonzero.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 美感算法任务
 */
public class AfterEffectTask extends CvTask<com.bytedance.cvlibrary.model.Score> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long afterEffectHandle = 0;
    public long faceHandle = 0;
    public long attrHandle = 0;

    public int createHandles() throws ApiException {
        // All four paths are checked before any native call, so a missing file throws fileNotFound
        // without creating anything.
        if (!FileUtils2.isValidPath(faceAttrModelPath)
                || !FileUtils2.isValidPath(afterEffectModelPath)
                || !FileUtils2.isValidPath(faceModelPath)
                || !FileUtils2.isValidPath(faceAttrExtraModelPath)) {
            Logger2.debug("AfterEffectTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        afterEffectHandle = sdk.nativeAfterEffectCreateHandle(afterEffectModelPath);
        // If a later step fails, the handles created before it stay in their fields, so
        // releaseHandles can still free them.
        if (!isValidHandle(afterEffectHandle)) {
            throw ClientException.createFailed("AfterEffectTask create afterEffectHandle failed! ");
        }
        faceHandle = sdk.nativeFaceCreateHandle(faceModelPath);
        if (!isValidHandle(faceHandle)) {
            throw ClientException.createFailed("AfterEffectTask create faceHandle failed! ");
        }
        attrHandle = sdk.nativeFaceAttributeCreateHandle(faceAttrModelPath, faceAttrExtraModelPath);
        if (!isValidHandle(attrHandle)) {
            throw ClientException.createFailed("AfterEffectTask create attrHandle failed! ");
        }
        return 0;
    }

    public int releaseHandles() {
        // Each release is guarded by isValidHandle, so a field left at zero by a failed or skipped
        // create is passed over.
        if (isValidHandle(afterEffectHandle)) {
            sdk.nativeAfterEffectReleaseHandle(afterEffectHandle);
        }
        if (isValidHandle(faceHandle)) {
            sdk.nativeFaceReleaseHandle(faceHandle);
        }
        if (isValidHandle(attrHandle)) {
            sdk.nativeFaceAttributeReleaseHandle(attrHandle);
        }
        return 0;
    }
}
