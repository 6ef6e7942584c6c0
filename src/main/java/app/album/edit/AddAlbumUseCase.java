package app.album.edit;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.domain.core.entity.Tag;

import app.asset.entry.ChangeRecorder;
import app.base.domain.core.data.TagRepository;
import app.domain.repository.AlbumStore;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import r.a.j_2;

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

  /**
   * Steps run in order on io: store the album, add its tag, then queue a create change, and
   * finally emit the album.
   */
  public j_2<Album> addAlbum(Album album) {
    return j_2.d(true)
        .b(done -> {
          Logger2.debug("AddAlbum", "adding Album: " + album.getName() + "|id:" + album.getId());
          albumStore.insert(album);
        })
        .b(done -> {
          Tag tag = Album.fromAlbum(album);
          tagRepository.insertTag(tag);
        })
        .b(done -> {
          // The album id is used for both constructor arguments.
          Change.AlbumCreate create = new Change.AlbumCreate(album.getId(), album.getId());
          albumTagRepository.changeQueue.add(create);
        })
        .e(new AlbumSelectFunction(album))
        .b(EpSchedulers.io());
  }
}
