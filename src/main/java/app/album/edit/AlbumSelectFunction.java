/*
 * Maps any upstream value to the album captured at construction, so a chain can end by emitting
 * that album.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Album;

import io.reactivex.functions.Function;

public final class AlbumSelectFunction implements Function<Object, Album> {
  private final Album album;

  public AlbumSelectFunction(Album album) {
    this.album = album;
  }

  @Override
  public final Album apply(Object obj) {
    return this.album;
  }
}
