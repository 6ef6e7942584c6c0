/*
 * Creates the single native handle, from pornModelPath, for a classifier task whose result is a
 * Boolean.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 鉴定色情任务
 */
public class PornClassifierTask extends CvTask<Boolean> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long pornClassifierHandle = 0;

    public int createHandles() throws ApiException {
        // A missing model is logged at error level and thrown as fileNotFound before any native
        // call; a zero handle throws createFailed.
        if (!FileUtils2.isValidPath(pornModelPath)) {
            Logger2.error("PornClassifierTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }

        pornClassifierHandle = sdk.nativePornClassifierCreateHandle(pornModelPath);
        if (!isValidHandle(pornClassifierHandle)) {
            throw ClientException.createFailed("PornClassifierTask create pornClassifierHandle failed! ");
        }
        return 0;
    }
}
