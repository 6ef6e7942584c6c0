package app.album.edit;

import cn.lorriren.domain.core.entity.Album;

import r.a.w.h_2;

/**
 * Mapper that ignores its input and always returns the album it was built with.
 */
public final class AlbumSelectFunction implements h_2 {
  private final Album album;

  public AlbumSelectFunction(Album album) {
    this.album = album;
  }

  @Override
  public final Object apply(Object obj) {
    return this.album;
  }
}
