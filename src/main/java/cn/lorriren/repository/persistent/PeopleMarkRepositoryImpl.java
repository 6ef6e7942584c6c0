/*
 * Adapts the Room people-mark DAO to the app-level PeopleDao interface, converting between
 * PeopleMark and DbPeopleMark through PeopleMarkMapper and turning Room's Flowables into
 * Observables. Each call fetches the DAO from SpaceDatabase and runs on the caller's thread.
 */
package cn.lorriren.repository.persistent;

import android.util.Log;

import cn.lorriren.repository.persistent.mappers.PeopleMarkMapper;

import app.people.PeopleMark;

import io.reactivex.Observable;

import java.util.List;

public class PeopleMarkRepositoryImpl implements app.people.cover.db.PeopleDao {
    public SpaceDatabase db;

    public PeopleMarkRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    public Observable<List<Long>> getAllPeopleIds() {
        // toObservable drops backpressure; a new id list is emitted after each change to the
        // table.
        return db.peopleDao().getAllPeopleIds().toObservable();
    }

    @Override
    public List<PeopleMark> getAll() {
        return PeopleMarkMapper.mapAll(db.peopleDao().getAll());
    }

    @Override
    public PeopleMark getPeople(long id) {
        return PeopleMarkMapper.map(db.peopleDao().getPeople(id));
    }

    @Override
    public long insert(PeopleMark peopleMark) {
        // A null mark writes nothing and returns 0, which differs from the -1 the ignoring insert
        // reports for an id already stored.
        if (peopleMark != null) {
            return db.peopleDao().insert(PeopleMarkMapper.map(peopleMark));
        }
        return 0;
    }

    @Override
    public int update(PeopleMark peopleMark) {
        return db.peopleDao().update(PeopleMarkMapper.map(peopleMark));
    }

    public void deleteAll() {
        db.peopleDao().deleteAll();
    }
    @Override
    public void delete(Long id) {
        db.peopleDao().delete(id);

    }

    @Override
    public void upsert(List<PeopleMark> marks) {
        List<DbPeopleMark> dbPeopleMarks = PeopleMarkMapper.mapAllPeople(marks);
        db.peopleDao().upsertAll(dbPeopleMarks);
    }

    public Observable<Integer> getAllOb() {
        // The log line is written once when the stream is built, not on each emitted count.
        Log.d("CvP_GetAllPeopleMark", "getting all");
        return db.peopleDao().getAllOb().toObservable();
    }
}
