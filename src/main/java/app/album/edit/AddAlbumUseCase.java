/*
 * Builds a cold Observable that, once subscribed, saves a new album, saves the tag built from it
 * and records an album-creation change, then emits that same album. The three writes run in order
 * on the io scheduler inside one chain. If one of them throws, the later ones are skipped and the
 * subscriber gets onError.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.domain.core.entity.Tag;

import app.asset.entry.ChangeRecorder;
import app.domain.repository.TagRepository;
import app.domain.repository.AlbumStore;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class AddAlbumUseCase {
  public final TagRepository tagRepository;
  public final AlbumStore albumStore;
  public final ChangeRecorder albumTagRepository;

  public AddAlbumUseCase(TagRepository tagRepository,
                         AlbumStore albumStore,
                         ChangeRecorder albumTagRepository) {
    this.tagRepository = tagRepository;
    this.albumStore = albumStore;
    this.albumTagRepository = albumTagRepository;
  }

  public Observable<Album> addAlbum(Album album) {
    // The emitted true is only a trigger and its value is never read.
    return Observable.just(true)
        .doOnNext(done -> {
          Logger2.debug("AddAlbum", "adding Album: " + album.getName() + "|id:" + album.getId());
          albumStore.insert(album);
        })
        .doOnNext(done -> {
          Tag tag = Album.fromAlbum(album);
          tagRepository.insertTag(tag);
        })
        .doOnNext(done -> {
          Change.AlbumCreate create = new Change.AlbumCreate(album.getId(), album.getId());
          albumTagRepository.record(create);
        })
        .map(new AlbumSelectFunction(album))
        .subscribeOn(EpSchedulers.io());
  }
}
