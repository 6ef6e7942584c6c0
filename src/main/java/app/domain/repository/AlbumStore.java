/*
 * Storage contract for albums. AlbumListUseCase reloads getAll each time getChange emits, and
 * AddAlbumUseCase writes through insert.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.Album;

import java.util.List;

import io.reactivex.Observable;

public interface AlbumStore {
  void insert(Album album);

  void insert(List<Album> albums);

  void update(Album album);

  List<Album> getAll(boolean deleted);

  Album get(long albumId);

  Observable<Integer> getChange();
}
