/*
 * Storage contract for PeopleCluster records: read all, delete by id, and batch insert returning a
 * List of Long values.
 */
package app.people.cover.db;

import java.util.List;

import app.people.PeopleCluster;

public interface CoverDao {

    List<PeopleCluster> getAll();

    void delete(long id);

    List<Long> insert(List<PeopleCluster> list);
}
