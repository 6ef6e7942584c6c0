/*
 * Declares the per-space object graph. SpaceComponents builds one implementation per SpaceContext
 * key through the AppComponent2 builder, and every method is a no-argument accessor for one
 * dependency of that space. Method names often differ from their return types (getSyncManager
 * returns TagStore while getSyncService returns SyncManager), so rely on the type. Whether an
 * accessor returns a shared or a fresh instance is up to the implementation.
 * SpaceComponents.disposeSpaceComponent reads many of these accessors and disposes what they hold.
 */
package app.di;

import app.backup.scheduler.BackupScheduler;
import app.download.DownloadTaskMgr;
import app.analysis.model.CvManager;
import app.analysis.provider.CvProgressInfoProvider;
import app.analysis.provider.FaceCutter;
import app.analysis.provider.FaceLoader;
import app.analysis.provider.ProgressToggler;
import app.face.query.ClusterRelationRepository;
import app.face.query.FaceRepository;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.FolderManager;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.NewPhotosMgr;
import app.asset.entry.ShortcutMgr;
import app.asset.entry.TagStore;
import app.album.edit.AddAlbumUseCase;
import app.album.edit.AlbumEditor;
import app.album.edit.AlbumListUseCase;
import app.album.edit.AlbumTagUseCase;
import app.album.edit.AssetEditHolder2;
import app.album.edit.AssetEntryLookupUseCase;
import app.album.edit.AssetEntryUseCase;
import app.album.edit.AssetExtraInfoUseCase;
import app.album.edit.AssetFileScanner;
import app.album.edit.AssetQueryUseCase;
import app.album.edit.AssetTagUseCase;
import app.album.edit.AssetsEditUseCase;
import app.album.edit.AutoBackupCheckUseCase;
import app.album.edit.AutoBackupWhiteListUseCase;
import app.album.edit.CategoryStatsReporter;
import app.album.edit.GetCityGroupedLocations;
import app.album.edit.GetFolders;
import app.album.edit.LocationUseCase;
import app.album.edit.RestoreAssetsUseCase;
import app.album.edit.TagAlbumUseCase;
import app.album.edit.TagListUseCase;
import app.album.edit.TagLookupUseCase;
import app.album.edit.UserStateStore;
import app.location.LocationUpdater;
import app.people.PeopleMgr;
import app.domain.repository.LocalFileAssetStore;
import app.people.cover.rx.PeopleCleanHolder;
import app.people.cover.rx.PeopleHider;
import app.people.cover.rx.PeopleMgrHolder;
import app.people.cover.rx.PeopleQuery;
import app.people.cover.rx.PeopleSyncHolder;
import app.space.SpaceContext;
import app.download.presenter.DownloadPresenter;
import app.moment.factory.MomentManager;
import app.observer.SubjectRegistry;
import com.app.search.search.IndexBuilder;
import com.app.search.search.IndexClearer;
import com.app.search.search.Searcher;
import app.signal.SwitchSignal;
import app.space.usecase.ActivityUseCase;
import app.space.usecase.CreateSpace;
import app.space.usecase.DeleteActivity;
import app.space.usecase.DeleteAssetOnline;
import app.space.usecase.EditSpace;
import app.space.usecase.ExitSpaceUseCase;
import app.space.usecase.GetActivitiesUseCase;
import app.space.usecase.GetInviteSpace;
import app.space.usecase.GetSpaces;
import app.space.usecase.PosterManager;
import app.space.usecase.SpaceAddAssetUseCase;
import app.space.usecase.SpaceCache;
import app.space.usecase.SpaceRemoteUseCase;
import app.space.usecase.VerifyJoinSpaceUseCase;
import app.di.factory.GlobalStateManager;
import app.sync.holder.SyncActionHolder;
import app.sync.holder.SyncConfigHolder;
import app.sync.holder.SyncManagerHolder;
import app.sync.holder.SyncStateSource;
import app.sync.SyncManager;
import app.user.profile.remote.AccountOpsUseCase;
import app.user.profile.remote.AccountStringCallbackUseCase;
import app.user.profile.remote.AccountStringUseCase;
import app.user.profile.remote.AccountTokenProvider;
import app.user.profile.remote.AccountWrapper;
import app.user.profile.remote.AuthDeleteUseCase;
import app.user.profile.remote.BindMobileUseCase;
import app.user.profile.remote.BindMobileVerifyUseCase;
import app.user.profile.remote.BindPhoneUseCase;
import app.user.profile.remote.ChangeMobileUseCase;
import app.user.profile.remote.ChangePasswordUseCase;
import app.user.profile.remote.DeviceCheckUseCase;
import app.user.profile.remote.LoginDeviceListUseCase;
import app.user.profile.remote.PreCancelUserUseCase;
import app.user.profile.remote.ProfileDataHolder;
import app.user.profile.remote.ProfileRepository;
import app.user.profile.remote.ScanQrCodeUseCase;
import app.user.profile.remote.UpdateProfileUseCase;
import app.user.profile.remote.AccountHolder;
import app.people.cover.rx.PeopleMarkHolder;

public interface SpaceComponent {

    AutoBackupWhiteListUseCase getAppSettings();

    BindPhoneUseCase getBindPhoneUseCase();

    /**
     * Teardown disposes presenter.disposables on the returned object.
     */
    DownloadPresenter getDownloadPresenter();

    /**
     * Teardown casts this use case's tagRepository to TagStore and disposes that store's
     * disposables.
     */
    AlbumTagUseCase getAlbumTagUseCase();

    /**
     * disposeSpaceComponent writes this value into its final log line.
     */
    SpaceContext getSpaceId();

    AccountStringCallbackUseCase getAccountStringCallbackUseCase();

    /**
     * Teardown reaches a TagStore through getAlbumTagUseCase().tagRepository, not through this
     * accessor.
     */
    TagStore getSyncManager();

    PeopleHider getPeopleHider();

    PeopleMarkHolder getPeopleMarkHolder();

    /**
     * Teardown disposes the disposables of the AssetEntryMgr returned here.
     */
    AssetEntryMgr getSpaceTaskManager();

    SyncActionHolder getSyncActionHolder();

    /**
     * Teardown disposes this LocationUpdater's disposable only when it is non-null.
     */
    LocationUpdater getUploadComponent();

    ChangePasswordUseCase getChangePasswordUseCase();

    AssetQueryUseCase getCameraComponent();

    AccountHolder getAccountHolder();

    BindMobileVerifyUseCase getBindMobileVerifyUseCase();

    AssetTagUseCase getAssetTagUseCase();

    TagAlbumUseCase getTagAlbumUseCase();

    LoginDeviceListUseCase getLoginDeviceListUseCase();

    AssetsEditUseCase getAssetsEditUseCase();

    CvProgressInfoProvider getCvProgressInfoProvider();

    ScanQrCodeUseCase getScanQrCodeUseCase();

    FaceCutter getFaceCutter();

    GetCityGroupedLocations getCityGroupedLocations();

    AddAlbumUseCase getAddAlbumUseCase();

    SpaceAddAssetUseCase getSpaceAddAssetUseCase();

    LocalFileAssetStore getLocalFileAssetStore();

    /**
     * Teardown disposes this manager's disposables as its last step before logging.
     */
    GlobalStateManager getGlobalStateManager();

    AccountWrapper getAccountWrapper();

    ChangeMobileUseCase getChangeMobileUseCase();

    DeleteActivity getDeleteActivity();

    PeopleMgrHolder getPeopleMgrHolder();

    AssetQueryMgr getAssetQueryMgr();

    AlbumEditor getAlbumEditor();

    AccountStringUseCase getAccountStringUseCase();

    DeleteAssetOnline getDeleteAssetOnline();

    PosterManager getPosterManager();

    CvManager getCvManager();

    SpaceCache getSpaceCache();

    AccountTokenProvider getAccountTokenProvider();

    AssetEntryUseCase getAssetEntryUseCase();

    LocationUseCase getLocationUseCase();

    AssetStore getAssetStore();

    ExitSpaceUseCase getExitSpaceUseCase();

    AlbumListUseCase getAlbumListUseCase();

    DeviceCheckUseCase getDeviceCheckUseCase();

    PreCancelUserUseCase getPreCancelUserUseCase();

    AccountOpsUseCase getAccountOpsUseCase();

    GetFolders getFoldersUseCase();

    EditSpace getEditSpace();

    RestoreAssetsUseCase getRestoreAssetsUseCase();

    /**
     * Its disposable may be null; teardown checks for null before disposing it.
     */
    PeopleMgr getPeopleMgr();

    AssetEditHolder2 getAssetEditHolder();

    ProfileRepository getProfile();

    GetActivitiesUseCase getActivities();

    GetSpaces getSpaces();

    TagListUseCase getTags();

    ProfileDataHolder getProfileDataHolder();

    UserStateStore getUserStateStore();

    /**
     * Teardown reads the MomentRecommender in the repository field of the returned manager and
     * cancels that recommender's auto-refresh task.
     */
    MomentManager getMomentManager();

    CreateSpace getCreateSpace();

    FaceLoader getFaceLoader();

    ShortcutMgr getShortcutMgr();

    NewPhotosMgr getNewPhotosMgr();

    AuthDeleteUseCase getAuthDeleteUseCase();

    AssetFileScanner getAssetFileScanner();

    SyncManagerHolder getSyncManagerHolder();

    PeopleQuery getPeopleQuery();

    GetInviteSpace getInviteSpace();

    PeopleCleanHolder getPeopleCleanHolder();

    AssetEntryLookupUseCase getAssetEntryLookupUseCase();

    /**
     * Teardown calls setRunning(false) on this object first, before any subscription is released.
     */
    ProgressToggler getProgressToggler();

    /**
     * getBackupScheduler and backupManager both return a BackupScheduler. Teardown uses only
     * getBackupScheduler, disposing its task manager, stopping its runtime-monitor timer and
     * ending its backup setting subscriptions.
     */
    BackupScheduler getBackupScheduler();

    BackupScheduler backupManager();

    DownloadTaskMgr downloadManager();

    FolderManager getFolderManager();

    SyncConfigHolder getSyncConfigHolder();

    /**
     * Teardown disposes whatever this SyncManager's getDisposables() returns.
     */
    SyncManager getSyncService();

    ActivityUseCase getActivityUseCase();

    TagLookupUseCase getTagLookupUseCase();

    UpdateProfileUseCase getUpdateProfileUseCase();

    IndexBuilder getIndexBuilder();

    /**
     * Teardown disposes this store and its localMediaStore, then clears that media store's
     * mediaSource.
     */
    LocalEntryStore getLocalEntryStore();

    SpaceRemoteUseCase getSpaceRemoteUseCase();

    FaceRepository getFaceRepository();

    PeopleSyncHolder getPeopleSyncHolder();

    SyncStateSource getSyncStateSource();

    ClusterRelationRepository getClusterRelationRepository();

    VerifyJoinSpaceUseCase getVerifyJoinSpaceUseCase();

    IndexClearer getIndexClearer();

    AutoBackupCheckUseCase getAutoBackupCheckUseCase();

    SubjectRegistry getSubjectRegistry();

    AssetExtraInfoUseCase getAssetExtraInfoUseCase();

    BindMobileUseCase getBindMobileUseCase();

    CategoryStatsReporter getCategoryStatsReporter();

    Searcher getSearcher();

    SwitchSignal getSwitchSignal();
}
