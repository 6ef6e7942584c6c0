/*
 * Serves space members to the app layer by passing each request to the DAO of SpaceDatabase and
 * converting rows to and from SpaceMember objects through SpaceMemberMapper. Reads and writes run
 * on the calling thread, while membersChange exposes the DAO's row-count Flowable as an
 * Observable.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.List;

import app.di.providers.SpaceMember;
import app.space.repository.SpaceMemberRepository;

import io.reactivex.Observable;

public class SpaceMemberRepositoryImpl implements SpaceMemberRepository {
    public SpaceDatabase db;

    public SpaceMemberRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public List<SpaceMember> getSpaceMembers() {
        List<DbSpaceMember> result = db.spaceMemberDao().getAll();
        return SpaceMemberMapper.INSTANCE.map(result);
    }

    public List<SpaceMember> getSpaceMembers(List<Long> userId) {
        List<DbSpaceMember> result = db.spaceMemberDao().get(userId);
        return SpaceMemberMapper.INSTANCE.map(result);
    }

    public SpaceMember getSpaceMember(long userId) {
        DbSpaceMember dbSpaceMember = db.spaceMemberDao().get(userId);
        // The DAO returns null when no row has this id, and the null is passed back to the caller
        // instead of being mapped.
        if (dbSpaceMember == null) return null;
        return SpaceMemberMapper.INSTANCE.map(dbSpaceMember);
    }

    @Override
    public void saveMembers(List<SpaceMember> members) {
        List<DbSpaceMember> dbSpaceMembers = SpaceMemberMapper.INSTANCE.mapToDb(members);
        db.spaceMemberDao().insertAll(dbSpaceMembers);
    }

    public List<SpaceMember> getManagers() {
        List<DbSpaceMember> dbSpaceMembers = db.spaceMemberDao().getManagers();
        return SpaceMemberMapper.INSTANCE.map(dbSpaceMembers);
    }

    @Override
    public Observable<Integer> membersChange() {
        // Emits the table's row count again each time the table changes, as an Observable rather
        // than a Flowable.
        return db.spaceMemberDao().getChange().toObservable();
    }

    public int getLevel(long userId) {
        DbSpaceMember spaceMember = db.spaceMemberDao().getLevel(userId);
        // -1 stands for a user id that has no stored row; otherwise the stored level is returned,
        // deleted flag or not.
        if(spaceMember == null) return -1;
        else return spaceMember.level;
    }
}
