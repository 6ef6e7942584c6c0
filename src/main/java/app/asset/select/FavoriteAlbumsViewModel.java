/*
 * Holds a space's album list in LiveData and builds a favorites album from the favorite tag to
 * place at the front of such a list. Both repositories are looked up from the space's component
 * graph when the view model is built. The two posting methods behave identically, as do the two
 * favorite-inserting methods. Clearing the view model disposes both the base class's disposables
 * and its own composite.
 */
package app.asset.select;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.di.SpaceComponents;
import app.space.SpaceContext;
import app.album.edit.AlbumListUseCase;
import app.asset.entry.TagStore;
import app.space.router.SpaceViewModel;
import app.login.model.ProfileManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FavoriteAlbumsViewModel extends SpaceViewModel {

    /**
     * Field initializers run after super(spaceContext) returns, so getSpaceContext() is called
     * only once the base constructor has run.
     */
    public AlbumListUseCase albumRepository = SpaceComponents.getSpaceComponent(getSpaceContext()).getAlbumListUseCase();
    public TagStore tagRepository = SpaceComponents.getSpaceComponent(getSpaceContext()).getSyncManager();
    public MutableLiveData<List<Album>> albumsLiveData = new MutableLiveData<>();
    public Disposable subscription;
    public CompositeDisposable disposables9 = new CompositeDisposable();

    public FavoriteAlbumsViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    /**
     * postValue may be called from any thread; the main thread receives the value later, and of
     * several posts made before it runs only the last is delivered.
     */
    public void postAlbums(List<Album> albums) throws Exception {
        this.albumsLiveData.postValue(albums);
    }

    @Override
    public void onCleared() {
        getDisposables().dispose();
        this.disposables9.dispose();
    }

    /**
     * Needs the favorite tag to exist and a mutable list; the new album goes in at index 0, so [A,
     * B] becomes [Favorite, A, B], and calling twice adds two favorites.
     */
    public void addFavoriteAlbum(List<Album> albums) throws Exception {
        Tag favorite = tagRepository.getTag(Tag.TAG_ID_FAVORITE);
        Album byFavorite = Album.createByFavorite(favorite.id, favorite.createAt, favorite.name, ProfileManager.getProfile().id);
        albums.add(0, byFavorite);
    }

    public void insertFavoriteAlbum(List<Album> albums) throws Exception {
        Tag t = tagRepository.getTag(Tag.TAG_ID_FAVORITE);
        Album newA = Album.createByFavorite(t.id, t.createAt, t.name, ProfileManager.getProfile().id);
        albums.add(0, newA);
    }

    public void setAlbums(List<Album> albums) throws Exception {
        this.albumsLiveData.postValue(albums);
    }
}
