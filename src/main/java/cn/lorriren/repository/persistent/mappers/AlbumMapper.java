/*
 * Copies album fields between the domain Album and the DbAlbum storage row in both directions,
 * singly or in bulk. The bulk methods only loop over the single-item map overloads, so a new field
 * must be added to both of those.
 */
package cn.lorriren.repository.persistent.mappers;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.repository.persistent.DbAlbum;

import java.util.ArrayList;
import java.util.List;

public final class AlbumMapper {

    public static DbAlbum map(Album album) {
        DbAlbum dbAlbum = new DbAlbum();
        dbAlbum.isPrivacy = album.isPrivacy();
        dbAlbum.localId = album.getId();
        dbAlbum.name = album.getName();
        // The cover md5 is stored in the row's coverResourceId column and is handed back to
        // Album.create by the DbAlbum overload below.
        dbAlbum.coverResourceId = album.getCoverMd5();
        dbAlbum.creator = album.getCreator();
        dbAlbum.createdAt = album.getCreatedAt();
        dbAlbum.deleted = album.isDeleted();
        dbAlbum.idType = album.getIdType();
        dbAlbum.lastModified = album.getLastModified();
        return dbAlbum;
    }

    /**
     * Collects into a list, then copies into an array sized to that list, keeping input order; no
     * arguments give an empty array.
     */
    public static DbAlbum[] mapDb(Album... albums) {
        List<DbAlbum> result = new ArrayList<>();
        for (Album album : albums) {
            result.add(AlbumMapper.map(album));
        }
        DbAlbum[] dbAlbums = new DbAlbum[result.size()];
        result.toArray(dbAlbums);
        return dbAlbums;
    }

    public static List<Album> map(List<DbAlbum> allAlbums) {
        List<Album> result = new ArrayList<>();
        for (DbAlbum dbAlbum : allAlbums) {
            result.add(AlbumMapper.map(dbAlbum));
        }
        return result;
    }

    public static Album map(DbAlbum dbAlbum) {
        return Album.create(dbAlbum.localId, dbAlbum.idType, dbAlbum.createdAt, dbAlbum.name, dbAlbum.coverResourceId, dbAlbum.deleted, dbAlbum.lastModified, dbAlbum.isPrivacy, dbAlbum.creator);
    }
}
