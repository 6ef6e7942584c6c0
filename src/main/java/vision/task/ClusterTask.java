/*
 * Holds the SDK instance and a zero face-cluster handle for results that map integers to integer
 * lists.
 */
package vision.task;

import com.bytedance.cvlibrary.BelleRixRefactor;

import java.util.List;
import java.util.Map;

/**
 * 聚类算法任务
 */
public class ClusterTask extends CvTask<Map<Integer, List<Integer>>> {
    public BelleRixRefactor sdk = BelleRixRefactor.getInstance();
    public long faceClusterHandle = 0;
}
