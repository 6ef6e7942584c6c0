/*
 * Storage contract for PeopleMark records: read all or one by id, delete by a Long cluster id,
 * insert, update and batch upsert.
 */
package app.people.cover.db;

import java.util.List;

import app.people.PeopleMark;

public interface PeopleDao {

    List<PeopleMark> getAll();

    PeopleMark getPeople(long id);

    void delete(Long clusterId);

    long insert(PeopleMark people);

    int update(PeopleMark people);

    void upsert(List<PeopleMark> list);
}
