/*
 * Maps persistence implementations to the interfaces the rest of the app depends on, and adds one
 * provider for the shared preferences object. No abstract method has a body: its parameter type
 * names the implementation and its return type names the type that implementation is exposed as.
 * The only concrete method, providePropertyProxy, returns the AppPrefs singleton.
 * PersistenceRepositoryModule_ProvidePropertyProxyFactory in this package calls it.
 */
package cn.lorriren.repository;

import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl;
import cn.lorriren.repository.persistent.AutoShareConfigRepoImpl;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.ShortcutRepositoryImpl;
import cn.lorriren.repository.persistent.TagRepositoryImpl;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;

import app.observer.SubjectRegistry;
import app.domain.repository.AlbumStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.AssetStore;
import app.domain.repository.AutoBackupWhiteListStore;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.PhotoLibWhiteListStore;
import app.domain.repository.ShortcutStore;
import app.domain.repository.TagStore;
import app.domain.repository.UserStateRepository;
import app.people.cover.db.CoverDao;
import app.people.cover.db.PeopleDao;
import app.space.repository.SpaceMemberRepository;
import app.space.repository.SpaceRepository;
import app.space.repository.SpaceTaskRepository;
import app.prefs.AppPrefs;

public abstract class PersistenceRepositoryModule {

    public abstract AlbumStore bindAlbumRepository(AlbumRepositoryImpl albumRepository);

    public abstract AssetStore bindAssetRepository(AssetRepositoryImpl assetRepository);

    public abstract AssetExtraInfoRepository bindAssetExtraRepository(AssetExtraRepositoryImpl assetExtraRepository);

    /**
     * The exposed type is the return type, whatever the method name says: people marks are exposed
     * as PeopleDao and clusters as CoverDao.
     */
    public abstract PeopleDao bindPeopleRepository(PeopleMarkRepositoryImpl peopleService);

    public abstract CoverDao bindClusterRepository(ClusterRepositoryImpl clusterRepository);

    /**
     * The config implementation is exposed as the photo library white-list store, and the
     * auto-backup one below as the auto-backup white-list store.
     */
    public abstract PhotoLibWhiteListStore bindConfigRepository(ConfigRepositoryImpl configRepository);

    public abstract AutoBackupWhiteListStore bindAutoBackupRepository(AutoBackupRepoImpl autoBackupRepo);

    /**
     * AutoShareConfigRepoImpl is exposed as a SubjectRegistry rather than as a repository type.
     */
    public abstract SubjectRegistry bindAutoShareConfigRepo(AutoShareConfigRepoImpl autoShareConfigRepo);

    public abstract ShortcutStore bindShortcutRepository(ShortcutRepositoryImpl shortcutRepository);

    /**
     * The space, member and post-task implementations come from the space subpackage and are
     * exposed as space repository types.
     */
    public abstract SpaceRepository bindSpaceRepository(SpaceRepositoryImpl spaceRepository);

    public abstract SpaceMemberRepository bindSpaceMemberRepository(SpaceMemberRepositoryImpl spaceMemberRepositoryImpl);

    public abstract TagStore bindTagRepository(TagRepositoryImpl tagRepository);

    /**
     * PostTaskRepoImpl is exposed as SpaceTaskRepository, despite the method's name.
     */
    public abstract SpaceTaskRepository bindPostTaskRepository(PostTaskRepoImpl postTaskRepo);

    public abstract ImportedPathStore bindImportedPathRepository(ImportedPathRepositoryImpl importedPathRepository);

    /**
     * Static, so it can be called without an instance of this abstract class. The factory in this
     * package calls it and rejects a null result.
     */
    public static AppPrefs providePropertyProxy() {
        return AppPrefs.getInstance();
    }

    /**
     * UserStateRepositoryImpl is exposed as UserStateRepository.
     */
    public abstract UserStateRepository bindUserStateRepository(UserStateRepositoryImpl userStateRepository);
}
