/*
 * Creates the similarity handle for a task that returns a list of Integer. The caller may set the
 * match threshold through a Bundle.
 */
package vision.task;

import android.os.Bundle;

import com.bytedance.cvlibrary.BelleRixRefactor;

import java.util.List;

import app.util.Logger2;
import app.util.FileUtils2;
import app.util.monitor.ApiException;
import n.b.z.monitor.ClientException;

/**
 * 相似性聚类算法任务
 */
public class SimilarityClusterTask extends CvTask<List<Integer>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long similarityHandle = 0;

    public int createHandle(Bundle extras) throws ApiException {
        if (!FileUtils2.isValidPath(similarityModelPath)) {
            Logger2.debug("SimilarityClusterTask", "smash model files is not exist! ");
            throw ClientException.fileNotFound("smash model files is not exist! ");
        }

        // The threshold stays 0.72 when extras is null. Bundle.getFloat also yields 0.72 when the
        // similarity_threshold key is absent or does not hold a float.
        float threshold = 0.72f;
        if (extras != null) {
            threshold = extras.getFloat("similarity_threshold", 0.72f);
        }
        similarityHandle = sdk.nativeSimilarityCreateHandle(similarityModelPath, threshold);
        if (!isValidHandle(similarityHandle)) {
            throw ClientException.createFailed("SimilarityClusterTask create similarityHandle failed! ");
        }
        return 0;
    }
}
