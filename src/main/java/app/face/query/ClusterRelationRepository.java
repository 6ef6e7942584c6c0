/*
 * Contract for reading face ids by cluster and bulk-writing face-to-cluster links.
 */
package app.face.query;

import java.util.List;

import app.analysis.model.ClusterRelation;

public interface ClusterRelationRepository {
    List<Long> getFaceIdsByCluster(long clusterId);

    void upsert(List<ClusterRelation> list);
}
