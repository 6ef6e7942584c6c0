/*
 * Creates the single general-OCR native handle for a task that returns a list of OcrInfo results.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;
import com.bytedance.cvlibrary.model.OcrInfo;

import java.util.List;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

public class OcrTask extends CvTask<List<OcrInfo>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long ocrHandle = 0;

    public int createHandles() throws ApiException {
        // Logs the resolved ocrModelPath before checking it, so the path in use appears in the log
        // even when the check then throws.
        Logger2.debug("OCRTask", ocrModelPath);
        if (!FileUtils2.isValidPath(ocrModelPath)) {
            Logger2.debug("OCRTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }
        ocrHandle = sdk.nativeGeneralOcrCreateHandle(ocrModelPath);
        if (!isValidHandle(ocrHandle)) {
            // A zero result from nativeGeneralOcrCreateHandle counts as a failed create.
            throw ClientException.createFailed("OCRTask create ocrHandle failed! ");
        }
        return 0;
    }
}
