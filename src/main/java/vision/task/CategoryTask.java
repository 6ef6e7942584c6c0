/*
 * Creates and frees the three native handles a category task uses: one from the c1 model, plus the
 * same face and face-attribute handles that AfterEffectTask uses. All four model paths are checked
 * first. Unlike the other tasks here, all three handles are then created before any of them is
 * checked.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import java.util.List;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 分类算法任务
 */
public class CategoryTask extends CvTask<List<com.bytedance.cvlibrary.model.Category>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long c1Handle = 0;
    public long faceHandle = 0;
    public long attrHandle = 0;

    public int createHandles() throws ApiException {
        if (!FileUtils2.isValidPath(c1ModelPath)
                || !FileUtils2.isValidPath(faceModelPath)
                || !FileUtils2.isValidPath(faceAttrModelPath)
                || !FileUtils2.isValidPath(faceAttrExtraModelPath)) {
            Logger2.debug("CategoryTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        // Because all three creates run before the checks, a failed c1Handle throws with
        // faceHandle and attrHandle already set, and releaseHandles frees them if they are
        // nonzero.
        c1Handle = sdk.nativeC1CreateHandle(c1ModelPath);
        faceHandle = sdk.nativeFaceCreateHandle(faceModelPath);
        attrHandle = sdk.nativeFaceAttributeCreateHandle(faceAttrModelPath,faceAttrExtraModelPath);
        if (!isValidHandle(c1Handle)) {
            throw ClientException.createFailed("CategoryTask create c1Handle failed! ");
        }
        if (!isValidHandle(faceHandle)) {
            throw ClientException.createFailed("CategoryTask create faceHandle failed! ");
        }
        if (!isValidHandle(attrHandle)) {
            throw ClientException.createFailed("CategoryTask create attrHandle failed! ");
        }

        return 0;
    }

    public int releaseHandles() {
        // Each handle is released only when nonzero, which matches the zero sentinel that
        // isValidHandle checks.
        if (isValidHandle(c1Handle)) {
            sdk.nativeC1ReleaseHandle(c1Handle);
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
