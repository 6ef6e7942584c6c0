/*
 * Holds one marked person: name, relation, cover, status, cluster ids and cluster centers.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.people.entity.ClusterCenter;

import java.util.List;

public class DbPeopleMark {
    public List<ClusterCenter> centers;
    public List<Long> clusters;
    public String coverImage;
    public long id;
    public String name;
    public String relation;
    public int status;
}
