/*
 * Converts people marks between the domain PeopleMark and the DbPeopleMark row. The relation is
 * stored as its label string and turned back into a Relation through Relation.Companion.fromLabel.
 * The two list methods loop over the single-item map overloads in order.
 */
package cn.lorriren.repository.persistent.mappers;

import cn.lorriren.repository.persistent.DbPeopleMark;

import java.util.ArrayList;
import java.util.List;

import app.people.PeopleMark;
import app.people.Relation;

public final class PeopleMarkMapper {

    /**
     * A null row yields null, so mapAll can return null entries.
     */
    public static PeopleMark map(DbPeopleMark dbPeopleMark) {
        if (dbPeopleMark == null) {
            return null;
        }
        return new PeopleMark(dbPeopleMark.id,
                Relation.Companion.fromLabel(dbPeopleMark.relation),
                dbPeopleMark.coverImage,
                dbPeopleMark.name,
                dbPeopleMark.centers, dbPeopleMark.clusters, dbPeopleMark.status
                );
    }

    public static List<PeopleMark> mapAll(List<DbPeopleMark> dbPeopleMarks) {
        List<PeopleMark> peopleMarks = new ArrayList<>();
        for (DbPeopleMark dbPeopleMark:dbPeopleMarks) {
            peopleMarks.add(map(dbPeopleMark));
        }
        return peopleMarks;
    }

    public static List<DbPeopleMark> mapAllPeople(List<PeopleMark> peopleMarks){
        List<DbPeopleMark> dbPeopleMarks = new ArrayList<>();
        for (PeopleMark peopleMark:peopleMarks) {
            dbPeopleMarks.add(map(peopleMark));
        }
        return dbPeopleMarks;
    }

    public static DbPeopleMark map(PeopleMark people) {
        DbPeopleMark peopleMark = new DbPeopleMark();
        peopleMark.id = people.id;
        peopleMark.name = people.name;
        String coverImageUri = people.coverImageUri;
        // A null cover uri is not copied, which leaves coverImage as a new DbPeopleMark sets it.
        if (coverImageUri != null) {
            peopleMark.coverImage = coverImageUri;
        }
        // Reads relation.label with no null check, so relation must be set.
        peopleMark.relation = people.relation.label;
        peopleMark.status = people.status;
        peopleMark.centers =  people.centers;
        peopleMark.clusters = people.clusters;
        return peopleMark;
    }
}
