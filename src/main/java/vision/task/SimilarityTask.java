/*
 * Creates the similarity handle for a task that returns a Feature, using the same model path and
 * threshold handling as SimilarityClusterTask.
 */
package vision.task;

import android.os.Bundle;

import com.bytedance.cvlibrary.BelleRixRefactor;
import com.bytedance.cvlibrary.model.Feature;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 相似性特征提取算法任务
 */
public class SimilarityTask extends CvTask<Feature> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long similarityHandle = 0;

    public int createHandle(Bundle extras) throws ApiException {
        if (!FileUtils2.isValidPath(similarityModelPath)) {
            Logger2.debug("SimilarityTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }

        // 0.72 applies when extras is null or has no float under similarity_threshold; any other
        // float, for example 0.8, is passed unchanged to nativeSimilarityCreateHandle.
        float threshold = 0.72f;
        if (extras != null) {
            threshold = extras.getFloat("similarity_threshold", 0.72f);
        }
        similarityHandle = sdk.nativeSimilarityCreateHandle(similarityModelPath, threshold);
        if (!isValidHandle(similarityHandle)) {
            throw ClientException.createFailed("SimilarityTask create similarityHandle failed! ");
        }
        return 0;
    }
}
