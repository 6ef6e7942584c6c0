/*
 * Holds one cluster's id, its center and its cover (asset, face, region and uri).
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.people.entity.ClusterCenter;

import app.people.Region;

public class DbCluster {
    public ClusterCenter center;
    public String coverAssetId;
    public long coverFaceId;
    public Region coverRegion;
    public String coverUri;
    public long id;
}
