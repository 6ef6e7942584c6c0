/*
 * Creates the one native handle a colour-parse task uses, from colorParseModelPath; the task
 * returns a list of Color results.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import java.util.List;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 颜色解析任务
 */
public class ColorParseTask extends CvTask<List<com.bytedance.cvlibrary.model.Color>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long colorParseHandle = 0;

    /**
     * The path check comes first, so a missing model throws fileNotFound before the SDK is called;
     * a zero handle then throws createFailed.
     */
    public int createHandles() throws ApiException {
        if (!FileUtils2.isValidPath(colorParseModelPath)) {
            Logger2.debug("ColorParseTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        colorParseHandle = sdk.nativeColorParseCreateHandle(colorParseModelPath);
        if (!isValidHandle(colorParseHandle)) {
            throw ClientException.createFailed("ColorParseTask create colorParseHandle failed! ");
        }
        return 0;
    }
}
