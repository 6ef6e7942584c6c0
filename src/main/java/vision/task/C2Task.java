/*
 * Checks that the c2 model file exists, then creates the single native handle for a task that
 * returns a list of Category results.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import java.util.List;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

public class C2Task extends CvTask<List<com.bytedance.cvlibrary.model.Category>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long c2Handle = 0;

    public int createHandles() throws ApiException {
        if (!FileUtils2.isValidPath(c2ModelPath)) {
            Logger2.debug("C2Task", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        c2Handle = sdk.nativeC2CreateHandle(c2ModelPath);
        // A zero handle from the SDK means creation failed, so this throws createFailed instead of
        // returning 0.
        if (!isValidHandle(c2Handle)) {
            throw ClientException.createFailed("C2Task create c2Handle failed! ");
        }

        return 0;
    }
}
