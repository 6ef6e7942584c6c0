/*
 * Turns album-store change signals into fresh album lists. Each stream reloads at most once per
 * second on the io scheduler and drops deleted albums. The second stream also drops the
 * privacy-default album.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.domain.repository.AlbumStore;
import app.util.AppContextHolder;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class AlbumListUseCase {
  public AlbumStore albumStore;

  public AlbumListUseCase(AlbumStore albumStore) {
    this.albumStore = albumStore;
  }

  public Observable<List<Album>> getAlbumsWithoutDeleted() {
    // A burst of signals within one second collapses to its last one, so getAll runs at most once
    // per second; observeOn moves that read off the throttle's computation thread onto io.
    return albumStore.getChange()
        .throttleLast(1, TimeUnit.SECONDS)
        .observeOn(EpSchedulers.io())
        .map(i -> albumStore.getAll(false))
        .map(albums -> {
          // Removing from a copy while iterating the original avoids a
          // ConcurrentModificationException.
          List<Album> newAlbums = new ArrayList<>(albums);
          for (Album album : albums) {
            if (album.isDeleted()) {
              newAlbums.remove(album);
            }
          }
          return newAlbums;
        })
        .subscribeOn(EpSchedulers.io());
  }

  public Observable<List<Album>> getAlbumsWithDeleted() {
    return albumStore.getChange()
        .throttleLast(1, TimeUnit.SECONDS)
        .observeOn(EpSchedulers.io())
        .map(i -> albumStore.getAll(true))
        .map(albums -> {
          List<Album> newAlbums = new ArrayList<>(albums);
          for (Album album : albums) {
            // album 322 is left out as well
            if (album.isDeleted() || Tag.TAG_ID_PRIVACY_DEFAULT == album.getId()) {
              newAlbums.remove(album);
            }
          }
          return newAlbums;
        })
        .subscribeOn(EpSchedulers.io());
  }

  public Album getAlbum(long albumId) {
    AppContextHolder.ensureInit();
    return albumStore.get(albumId);
  }

}
