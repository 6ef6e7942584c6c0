package cn.lorriren.domain.people.entity;

/**
 * The centre vector of a face cluster: the face feature that stands for one person. Stored as a
 * blob in the cluster table and as JSON in a person's list of centres.
 */
public class ClusterCenter {
    public float[] center;

    public ClusterCenter(float[] center) {
        this.center = center;
    }

    public float[] getCenter() {
        return center;
    }
}
