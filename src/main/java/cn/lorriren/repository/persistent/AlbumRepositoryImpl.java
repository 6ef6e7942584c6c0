/*
 * Connects the album DAO to the AlbumStore interface. Before each write, AlbumMapper turns domain
 * Album objects into DbAlbum rows, and rows read back are mapped to Album. The class keeps no
 * state of its own besides the database and fetches the DAO from it on every call.
 */
package cn.lorriren.repository.persistent;

import app.domain.repository.AlbumStore;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.repository.persistent.mappers.AlbumMapper;

import java.util.List;

import io.reactivex.Observable;

public class AlbumRepositoryImpl implements AlbumStore {


    public SpaceDatabase db;

    public AlbumRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(Album album) {
        db.albumDao().insert(AlbumMapper.map(album));
    }

    public void delete(Long localId) {
        db.albumDao().delete(localId);
    }

    @Override
    public void update(Album album) {
        db.albumDao().update(AlbumMapper.map(album));
    }

    @Override
    public Album get(long localId) {
        DbAlbum dbAlbum = db.albumDao().get(localId);
        // A missing row returns null directly, so the mapper never receives null.
        return dbAlbum == null ? null : AlbumMapper.map(dbAlbum);

    }

    @Override
    public List<Album> getAll(boolean isPrivacy) {
        List<DbAlbum> all = db.albumDao().getAll(isPrivacy);
        return AlbumMapper.map(all);
    }

    @Override
    public void insert(List<Album> asList) {
        // Copies the list into an array, so all albums go to insertAll in a single transaction.
        Album[] array =  new Album[asList.size()];
        asList.toArray(array);

        db.albumDao().insertAll(AlbumMapper.mapDb(array));
    }

    @Override
    public Observable<Integer> getChange() {
        // Converts the Room Flowable into the Observable type that AlbumStore requires.
        return db.albumDao().getChange().toObservable();
    }

}
