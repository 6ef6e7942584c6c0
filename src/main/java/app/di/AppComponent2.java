/*
 * Wires the object graph for one space. The constructor turns the Builder's modules, the
 * SpaceContext and the parent AppComponent into providers, each built from providers created
 * earlier in the same constructor. The SpaceComponent methods then hand out objects from that web:
 * some return a cached provider's instance, and others construct a fresh use case around cached
 * collaborators or around a SpaceDatabase from createSpaceDatabase. Storage pieces derive from
 * spaceDatabaseProvider, so the database module and the SpaceContext feed the asset, tag, people,
 * analysis, moment, sync, search, backup, download and space branches. Account objects come from
 * the parent's getServiceComponent, and three small Provider adapters at the end forward other
 * parent lookups with a null check.
 */
package app.di;

import cn.lorriren.repository.PersistenceRepositoryModule_ProvidePropertyProxyFactory;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.AutoShareConfigRepoImpl;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ShortcutRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl_Factory;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl_Factory;

import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import javax.inject.Provider;

import app.login.model.LoginDelegate;
import app.user.profile.remote.AccountHolder;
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
import app.space.SpaceContext;
import app.domain.repository.ExifReader;
import app.domain.repository.GlobalStateRepository;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.domain.repository.LocalFileAssetStore;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetEntryMgrFactory;
import app.asset.entry.AssetQueryMgr;
import app.asset.entry.AssetQueryMgrFactory;
import app.asset.entry.AssetStore;
import app.asset.entry.AssetStoreFactory;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ChangeRecorderFactory;
import app.asset.entry.ConfigStore;
import app.asset.entry.StoreCombinedFactory;
import app.asset.entry.FolderManager;
import app.asset.entry.FolderManagerFactory;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.MediaStoreFactory;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.LocationRepository;
import app.asset.entry.LocationRepositoryFactory;
import app.asset.entry.NewPhotosMgr;
import app.asset.entry.NewPhotosMgrFactory;
import app.asset.entry.ShortcutMgr;
import app.asset.entry.ShortcutMgrFactory;
import app.asset.entry.TagStore;
import app.asset.entry.TagStoreFactory;
import app.album.edit.AddAlbumUseCase;
import app.album.edit.AlbumEditor;
import app.album.edit.AlbumListUseCase;
import app.album.edit.AlbumTagUseCase;
import app.album.edit.AssetEditHolder2;
import app.album.edit.TagUseCaseFactory;
import app.album.edit.AssetEntryLookupUseCase;
import app.album.edit.AssetEntryUseCase;
import app.album.edit.AssetEntryUseCaseFactory;
import app.album.edit.AssetExtraInfoUseCase;
import app.album.edit.AssetFileScanner;
import app.album.edit.AssetQueryUseCase;
import app.album.edit.AssetQueryUseCaseFactory;
import app.album.edit.AssetTagUseCase;
import app.album.edit.AssetsEditUseCase;
import app.album.edit.AssetsEditUseCaseFactory;
import app.album.edit.AutoBackupCheckUseCase;
import app.album.edit.AutoBackupWhiteListUseCase;
import app.album.edit.CategoryStatsReporter;
import app.album.edit.CategoryStatsReporterFactory;
import app.album.edit.GetCityGroupedLocations;
import app.album.edit.GetFolders;
import app.album.edit.LocationUseCase;
import app.album.edit.LocationUseCaseFactory;
import app.album.edit.RestoreAssetsUseCase;
import app.album.edit.RestoreAssetsUseCaseFactory;
import app.album.edit.TagAlbumUseCase;
import app.album.edit.TagListUseCase;
import app.album.edit.TagLookupUseCase;
import app.album.edit.UserStateStore;
import app.location.LocationUpdater;
import app.location.AssetListProvider;
import app.people.PeopleMgr;
import app.people.PeopleCoverProvider;
import app.people.PeopleStore;
import app.people.PeopleListProvider;
import app.people.cover.rx.PeopleCleanHolder;
import app.people.cover.rx.PeopleHider;
import app.people.cover.rx.PeopleMarkHolder;
import app.people.cover.rx.PeopleMgrHolder;
import app.people.cover.rx.PeopleQuery;
import app.people.cover.rx.CoverListProvider;
import app.people.cover.rx.PeopleSyncHolder;
import app.observer.SubjectRegistry;
import app.backup.scheduler.BackupScheduler;
import app.backup.scheduler.TaskManagerFactory;
import app.backup.task.AutoBackupManager;
import app.core.backup.task.BackupAssetHelperFactory;
import app.backup.task.BackupItemManager;
import app.core.backup.task.BackupItemManagerFactory;
import app.backup.task.BackupManager;
import app.core.backup.task.BackupManagerFactory;
import app.backup.task.BackupSetting;
import app.core.backup.task.BackupSettingFactory;
import app.backup.task.BackupTaskMgr;
import app.core.backup.task.BackupTaskMgrFactory;
import app.backup.task.UploadExecutor;
import app.core.backup.task.UploadExecutorFactory;
import n.b.api.sync.LocationLoaderProvider;
import n.b.api.sync.ApiClientHolder;
import n.b.api.sync.LocationLoaderFactory;
import n.b.api.sync.PassportUserSync;
import app.analysis.provider.CvSdkFactory;
import app.analysis.provider.CvSdkModule;
import app.repository.impl.SingletonFactory;
import app.repository.impl.ClusterRelationRepositoryFactory;
import app.repository.impl.ClusterRelationRepositoryImpl;
import app.repository.impl.SyncTaskFactory;
import app.repository.impl.CvRecordRepositoryFactory;
import app.repository.impl.FaceRepositoryFactory;
import app.repository.impl.FaceRepositoryImpl;
import app.repository.impl.MomentRepositoryFactory;
import app.repository.impl.SearchIndexRepositoryFactory;
import app.repository.impl.SimilarityRepositoryFactory;
import app.analysis.model.CvManager;
import app.analysis.model.CvManagerFactory;
import app.analysis.model.FaceClusterExecutor;
import app.analysis.model.FaceClusterExecutorFactory;
import app.analysis.model.SimilarClusterExecutor;
import app.analysis.model.SimilarClusterExecutorFactory;
import app.face.query.ClusterRelationRepository;
import app.face.query.AssetAnalysisRepository;
import app.face.query.FaceRepository;
import app.analysis.provider.CvProgressInfoProvider;
import app.analysis.provider.CvProgressInfoFactory;
import app.analysis.provider.FaceCutter;
import app.analysis.provider.FaceAnalyzerFactory;
import app.analysis.provider.FaceLoader;
import app.analysis.provider.ProgressToggler;
import app.backup.data.TaskSyncRepositoryFactory;
import app.backup.data.UploadRepositoryFactory;
import app.backup.data.SpaceMediaSourceFactory;
import app.backup.data.DatabaseTaskSourceFactory;
import app.backup.data.InMemoryCacheFactory;
import app.backup.data.SpaceTaskDataSourceFactory;
import app.backup.data.DownloadTaskRepositoryFactory;
import app.backup.data.SyncActionRepositoryFactory;
import app.backup.data.UserStateRepositoryImpl2;
import app.backup.data.AssetRepositoryFactory;
import app.backup.data.UserStateRepositoryFactory;
import app.download.DownloadTaskMgr;
import app.download.DownloadControllerProvider;
import app.download.DownloadItemManager;
import app.download.DownloadManagerProvider;
import app.download.task.AssetDownloader;
import app.download.task.DownloadTaskProvider;
import app.download.task.DownloadSwitch;
import app.download.task.TaskFactoryProvider;
import app.download.presenter.DownloadPresenter;
import app.download.presenter.DownloadPresenterProvider;
import app.media.data.FileSysRepoFactory;
import app.media.data.JobFactory;
import app.media.data.RepositoryModule;
import moment.query.QueryState;
import moment.query.QueryStateFactory;
import app.moment.MomentEntryProvider;
import moment.db.MomentQueryHelper;
import app.moment.MomentRepoProvider;
import app.moment.MomentImporter;
import moment.db.MomentQueryProvider;
import app.moment.factory.EntryHolderFactory;
import app.moment.factory.MomentManager;
import app.moment.factory.MomentManagerFactory;
import app.moment.factory.StoreHolderFactory;
import app.moment.factory.MomentRecommender;
import app.moment.factory.ConfigHolderFactory;
import app.search.suggest.AlbumSearcher;
import app.search.suggest.CollectionCheckerProvider;
import app.search.suggest.SearchDocBuilder;
import app.search.suggest.ListNormalizerProvider;
import app.search.suggest.AssetTypeSearchSource;
import app.search.suggest.SearchSessionFactory;
import app.search.suggest.KeywordDictionary;
import app.search.suggest.KeywordDictionaryFactory;
import app.search.suggest.LocationSearchSource;
import app.search.suggest.ResultSetFactory;
import app.search.suggest.MimeTypeSuggestionSource;
import app.search.suggest.SuggestionFactory;
import app.search.suggest.MomentSuggestionSource;
import app.search.suggest.MomentSuggestionSourceProvider;
import app.search.suggest.PeopleSuggestionSource;
import app.search.suggest.PeopleSuggestionSourceProvider;
import app.search.suggest.SearchManager;
import app.search.suggest.ServiceGraphProvider;
import app.search.suggest.Tokenizer;
import app.search.suggest.StopWordLoaderProvider;
import app.search.suggest.TagNameSearchSource;
import app.search.suggest.RecordProvider;
import app.search.suggest.TagIdSearchSource;
import app.search.suggest.ItemListProvider;
import app.search.suggest.TimeRangeSearchSource;
import app.search.suggest.NodeProvider;
import com.app.search.search.IndexBuilder;
import com.app.search.search.IndexBuilderFactory;
import com.app.search.search.IndexClearer;
import com.app.search.search.IndexClearerFactory;
import com.app.search.search.Searcher;
import com.app.search.search.SearcherFactory;
import app.runtime.TaskNotifier;
import app.core.signal.combine.SignalAggregatorFactory;
import app.signal.AppStateSignal;
import app.signal.AppStateSignalProvider;
import app.signal.NetworkMonitor;
import app.signal.NetworkMonitorProvider;
import app.signal.BatterySignal;
import app.signal.BatterySignalProvider;
import app.signal.FlagHolder;
import app.signal.FlagHolderProvider;
import app.signal.ToggleSignal;
import app.signal.ToggleSignalProvider;
import app.signal.SwitchSignal;
import app.signal.SwitchSignalProvider;
import app.core.space.data.remote.SpaceInviteApi;
import app.di.modules.factories.SpaceRemoteDataSource;
import app.di.modules.factories.RepositoryFactory;
import app.di.modules.factories.StoreModule;
import app.di.modules.factories.ModuleFactory;
import app.di.providers.SpaceMemberStore;
import app.di.providers.ProviderFactory;
import app.space.repository.SpaceRemoteRepository;
import app.space.usecase.ActivityUseCase;
import app.space.usecase.CreateSpace;
import app.space.usecase.DeleteActivity;
import app.space.usecase.DeleteAssetOnline;
import app.space.usecase.FragmentFactory;
import app.space.usecase.EditSpace;
import app.space.usecase.ExitSpaceUseCase;
import app.space.usecase.GetActivitiesUseCase;
import app.space.usecase.GetInviteSpace;
import app.space.usecase.GetSpaces;
import app.space.usecase.PosterManager;
import app.space.usecase.ViewModelFactory;
import app.space.usecase.SpaceAddAssetUseCase;
import app.space.usecase.SpaceCache;
import app.space.usecase.SpaceRemoteUseCase;
import app.space.usecase.VerifyJoinSpaceUseCase;
import app.di.factory.GlobalStateManager;
import app.di.factory.ServiceFactory;
import app.sync.SyncChecker;
import app.sync.SyncEngineProvider;
import app.sync.SyncManager;
import app.sync.SyncServiceProvider;
import app.sync.SyncPuller;
import app.sync.SyncQueueProvider;
import app.sync.SyncPusher;
import app.sync.SyncSchedulerProvider;
import app.sync.listener.SyncListener;
import app.sync.holder.SyncActionHolder;
import app.sync.holder.SyncActionHolderProvider;
import app.sync.holder.SyncConfigHolder;
import app.sync.holder.SyncManagerHolder;
import app.sync.holder.SyncStateSource;
import app.sync.holder.SyncStateSourceProvider;

/**
 * Per-space dependency graph. Fields hold providers built once in the constructor; those wrapped
 * with DoubleCheck.provider are cached per component, so every get() on them returns the same instance for the
 * life of this component, while bare factories build a new object on each get().
 */
public final class AppComponent2 implements SpaceComponent {
    /**
     * Kept past construction because createSpaceDatabase passes it, together with application,
     * straight to the module's static provide method for every accessor that builds its own
     * repository.
     */
    public SpaceDatabaseModule spaceDatabaseModule;
    /**
     * The context given to the Builder. getSpaceId returns it unchanged, and several accessors
     * hand it directly to use cases, so the constructor refuses a null value.
     */
    public SpaceContext application;
    /**
     * Lets factories take the context as a Provider; the InstanceFactory hands back this same
     * application object on every get().
     */
    public Provider<SpaceContext> applicationProvider;
    /**
     * Source for most repository factories below. It is not wrapped in DoubleCheck, so whether
     * those repositories share one database object depends on what the module's provide method
     * returns.
     */
    public SpaceDatabaseModule_ProvideSpaceDatabaseFactory spaceDatabaseProvider;
    /**
     * Declared as a raw Provider, like the other repository factory fields, so a direct get() on
     * it yields Object; the typed factories that receive it do the typing.
     */
    public Provider assetRepositoryFactory;
    public Provider<ChangeRecorder> changeRecorderProvider;
    public Provider<AssetStore> assetStoreProvider;
    public Provider assetExtraRepositoryFactory;
    public Provider tagRepositoryFactory;
    public Provider<TagStore> tagStoreProvider;
    public Provider<LocalMediaSource> localMediaSourceProvider;
    public Provider<MediaScanner> mediaScannerProvider;
    public Provider<LocalMediaStore> localMediaStoreProvider;
    /**
     * Adapter over the parent component. Nothing caches its result here, so each get(), including
     * the one in getLocalFileAssetStore, asks the parent again.
     */
    public PathMd5RepositoryProvider pathMd5RepositoryProvider;
    public Provider importedPathRepositoryFactory;
    /**
     * Adapter over the parent's getSettingsComponent; its only consumer is the MediaStoreFactory
     * that builds localEntryStoreProvider.
     */
    public ExifReaderProvider exifReaderProvider;
    public Provider<LocalEntryStore> localEntryStoreProvider;
    public Provider configRepositoryFactory;
    public Provider autoBackupRepoFactory;
    public Provider<ConfigStore> configStoreProvider;
    public Provider<AssetEntryMgr> assetEntryMgrProvider;
    public Provider<LocationRepository> locationRepositoryProvider;
    public Provider<LocationUpdater> locationUpdaterProvider;
    public Provider<CategoryStatsReporter> categoryStatsReporterProvider;
    public ClusterRepositoryImpl_Factory clusterRepositoryFactory;
    public Provider peopleMarkRepositoryFactory;
    public Provider<PeopleStore> peopleStoreProvider;
    public Provider<AssetQueryMgr> assetQueryMgrProvider;
    public Provider<FolderManager> folderManagerProvider;
    /**
     * Holds the AssetAnalysisRepository made by CvSdkFactory from the Builder's CvSdkModule; the
     * face and similar cluster executors and CvManager share this one cached instance.
     */
    public Provider<AssetAnalysisRepository> belleRixProvider;
    public FaceRepositoryFactory faceRepositoryFactory;
    public CvRecordRepositoryFactory cvRecordRepositoryFactory;
    public ClusterRelationRepositoryFactory clusterRelationRepositoryFactory;
    public Provider<PeopleMgr> peopleMgrProvider;
    public SimilarityRepositoryFactory similarityRepositoryFactory;
    /**
     * Stored under a loader name but holds a LocationLoaderFactory. It and cvAssetLoaderFactory
     * take the same asset repository and asset store inputs, and both are consumed only by
     * cvManagerProvider.
     */
    public LocationLoaderFactory assetLoaderFactory;
    public SyncTaskFactory cvAssetLoaderFactory;
    public Provider<FaceClusterExecutor> faceClusterExecutorProvider;
    public Provider<SimilarClusterExecutor> similarClusterExecutorProvider;
    public Provider<CvManager> cvManagerProvider;
    public Provider<AssetEntryUseCase> assetEntryUseCaseProvider;
    public Provider<CvProgressInfoProvider> cvProgressInfoProvider;
    public Provider<FaceCutter> faceCutterProvider;
    /**
     * Typed MomentQueryHelper despite its name. The moment repo provider, the moment entry
     * provider and the recommender all take this same cached helper.
     */
    public Provider<MomentQueryHelper> momentImporterProvider;
    public LocationUseCaseFactory locationUseCaseFactory;
    /**
     * Typed MomentImporter; built by MomentRepoProvider and read by the moment recommender.
     */
    public Provider<MomentImporter> momentEntryStoreProvider;
    public MomentEntryProvider momentAssetSourceFactory;
    public Provider<QueryState> momentCacheProvider;
    public MomentRepositoryFactory momentRepositoryFactory;
    public Provider<MomentRecommender> momentRecommenderProvider;
    public Provider assetExtraSyncSourceFactory;
    public Provider syncActionRepositoryFactory;
    public Provider albumRepositoryFactory;
    public Provider albumSyncSourceFactory;
    public Provider spaceMemberRepositoryFactory;
    public Provider<SpaceMemberStore> spaceMemberStoreProvider;
    public Provider spaceRepositoryFactory;
    /**
     * The only element source for syncListenersProvider, built over the space member store, the
     * space repository and the asset store.
     */
    public RepositoryFactory spaceSyncListenerFactory;
    /**
     * Filled through SetFactory rather than DoubleCheck, so each get() assembles a new set from
     * the element provider.
     */
    public Provider<Set<SyncListener>> syncListenersProvider;
    public Provider<SyncPuller> syncPullerProvider;
    public Provider syncQueueRepositoryFactory;
    public Provider<SyncPusher> syncPusherProvider;
    public Provider<SyncChecker> syncCheckerProvider;
    public Provider<AppStateSignal> appStateSignalProvider;
    public Provider<FlagHolder> flagHolderProvider;
    public Provider userStateRepositoryFactory;
    public Provider<SyncManager> syncManagerProvider;
    public Provider<SyncStateSource> syncStateSourceProvider;
    public Provider<SyncActionHolder> syncActionHolderProvider;
    public Provider<SwitchSignal> switchSignalProvider;
    public AssetQueryUseCaseFactory assetQueryUseCaseFactory;
    public Provider<SearchDocBuilder> assetExtraSearchSourceProvider;
    public Provider<KeywordDictionary> keywordDictionaryProvider;
    public Provider<TagIdSearchSource> tagSearchSourceProvider;
    public Provider<AlbumSearcher> albumSearchSourceProvider;
    public Provider<TagNameSearchSource> tagNameSearchSourceProvider;
    public Provider<PeopleSuggestionSource> peopleSearchSourceProvider;
    public Provider<LocationSearchSource> locationSearchSourceProvider;
    public Provider<AssetTypeSearchSource> assetTypeSearchSourceProvider;
    public Provider<MimeTypeSuggestionSource> mimeTypeSearchSourceProvider;
    public Provider<TimeRangeSearchSource> timeRangeSearchSourceProvider;
    public Provider<MomentSuggestionSource> momentSearchSourceProvider;
    public SearchIndexRepositoryFactory searchHistoryRepositoryFactory;
    public Provider<Tokenizer> searchResultCacheProvider;
    public Provider<SearchManager> searchEngineProvider;
    public Provider<Searcher> searcherProvider;
    public Provider<IndexBuilder> indexBuilderProvider;
    public Provider<IndexClearer> indexClearerProvider;
    public Provider<ToggleSignal> statusSignalProvider;
    public Provider<BatterySignal> conditionSignalProvider;
    public Provider<BackupSetting> backupSettingProvider;
    public DatabaseTaskSourceFactory backupRepositoryFactory;
    public SpaceMediaSourceFactory backupRemoteSourceFactory;
    public Provider<UploadExecutor> backupAssetHelperProvider;
    public Provider<BackupItemManager> backupItemManagerProvider;
    public Provider<BackupTaskMgr> backupTaskMgrProvider;
    /**
     * Named for an upload executor but holds the BackupManager made by UploadExecutorFactory; the
     * backup manager and the scheduler both depend on it.
     */
    public Provider<BackupManager> uploadExecutorProvider;
    public Provider<NetworkMonitor> combinedSignalProvider;
    public Provider<TaskNotifier> signalAggregatorProvider;
    /**
     * Holds the AutoBackupManager, which the BackupScheduler takes as one of its inputs.
     */
    public Provider<AutoBackupManager> backupManagerProvider;
    public Provider<BackupScheduler> backupSchedulerProvider;
    public AssetsEditUseCaseFactory assetsEditUseCaseFactory;
    public Provider<AssetEditHolder2> assetEditHolder2Provider;
    public DownloadTaskRepositoryFactory downloadRepositoryFactory;
    public SpaceTaskDataSourceFactory downloadRemoteSourceFactory;
    public Provider<AssetDownloader> downloadExecutorProvider;
    public Provider<DownloadItemManager> downloadTaskStoreProvider;
    public Provider<DownloadSwitch> downloadStrategyProvider;
    public Provider<DownloadTaskMgr> downloadManagerProvider;
    public Provider<DownloadPresenter> downloadStatusTrackerProvider;
    public StoreHolderFactory momentReaderFactory;
    public ConfigHolderFactory momentWriterFactory;
    public EntryHolderFactory momentCleanerFactory;
    public Provider<MomentManager> momentManagerProvider;
    /**
     * Held so that createCommonService and getInviteSpace can refuse to run when it is null.
     */
    public StoreModule storeModule;
    public ModuleFactory spaceRemoteRepositoryFactory;
    public Provider<DeleteAssetOnline> deleteAssetOnlineProvider;
    public PostTaskRepoImpl_Factory postTaskRepoFactory;
    public Provider<PosterManager> posterManagerProvider;
    /**
     * Parent component. Account use cases pull their LoginDelegate from it, and
     * globalStateRepositoryProvider forwards to it.
     */
    public AppComponent appComponent;
    public GlobalStateRepositoryProvider globalStateRepositoryProvider;
    public Provider<GlobalStateManager> globalStateManagerProvider;
    public Provider shortcutRepositoryFactory;
    /**
     * Built over the same three cached people and tag providers that getPeopleQuery reads;
     * shortcutMgrProvider is its only consumer.
     */
    public CoverListProvider peopleQueryFactory;
    public Provider<ShortcutMgr> shortcutMgrProvider;
    public Provider<NewPhotosMgr> newPhotosMgrProvider;

    /**
     * Order matters throughout. Each factory captures the provider fields passed to it at the
     * moment it is built, so a field must be assigned before any later line passes it on;
     * otherwise the factory would get null instead of a provider. DoubleCheck wrappers do no work
     * here: the first get() on, for example, cvManagerProvider builds its whole chain of inputs.
     */
    private AppComponent2(Builder builder) {
        this.spaceDatabaseModule = builder.spaceDatabaseModule;
        this.application = builder.application;
        // Because build() does not check the context, this is the first place a missing
        // SpaceContext is caught, with NullPointerException "instance cannot be null".
        Preconditions.checkNotNull(application, "instance cannot be null");
        this.applicationProvider = InstanceFactory.create(application);
        // builder.spaceDatabaseModule is never null here, because build() substitutes a default
        // module.
        this.spaceDatabaseProvider = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(builder.spaceDatabaseModule,
                applicationProvider);
        this.assetRepositoryFactory = AssetRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // ChangeRecorderFactory needs no inputs. Caching makes one ChangeRecorder that is shared
        // by the asset store, the people manager, the sync and backup managers, and the album and
        // space editors that accessors create.
        this.changeRecorderProvider = DoubleCheck.provider(ChangeRecorderFactory.INSTANCE);
        this.assetStoreProvider = DoubleCheck.provider(new AssetStoreFactory(applicationProvider, assetRepositoryFactory,
                changeRecorderProvider));
        this.assetExtraRepositoryFactory = AssetExtraRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.tagRepositoryFactory = TagRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.tagStoreProvider = DoubleCheck.provider(new TagStoreFactory(assetStoreProvider, tagRepositoryFactory));
        // The Builder's RepositoryModule feeds three factories; the third combines the first two
        // into the LocalMediaStore.
        this.localMediaSourceProvider =
                DoubleCheck.provider(new FileSysRepoFactory(builder.repositoryModule));
        // Written fully qualified because the simple name MediaStoreFactory is already imported
        // from app.asset.entry for localEntryStoreProvider.
        this.mediaScannerProvider =
                DoubleCheck.provider(new app.media.data.MediaStoreFactory(builder.repositoryModule));
        this.localMediaStoreProvider =
                DoubleCheck.provider(new JobFactory(builder.repositoryModule,
                        localMediaSourceProvider, mediaScannerProvider, applicationProvider));
        // Uses builder.appComponent directly, since the appComponent field is only assigned near
        // the end of the constructor.
        this.pathMd5RepositoryProvider = new PathMd5RepositoryProvider(builder.appComponent);
        this.importedPathRepositoryFactory = ImportedPathRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.exifReaderProvider = new ExifReaderProvider(builder.appComponent);
        // This MediaStoreFactory is the imported app.asset.entry one. It joins the media store,
        // both parent adapters, the imported-path and extra repositories, the shared asset store
        // and the context into the LocalEntryStore.
        this.localEntryStoreProvider =
                DoubleCheck.provider(new MediaStoreFactory(localMediaStoreProvider, pathMd5RepositoryProvider,
                        importedPathRepositoryFactory, assetStoreProvider, exifReaderProvider,
                        assetExtraRepositoryFactory, applicationProvider));
        this.configRepositoryFactory = ConfigRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.autoBackupRepoFactory = AutoBackupRepoImpl_Factory.create(spaceDatabaseProvider);
        // Merges the config and auto-backup repositories into one cached ConfigStore, which
        // getAppSettings, getAutoBackupCheckUseCase, the asset entry manager, the query manager
        // and the backup manager all read.
        this.configStoreProvider = DoubleCheck.provider(new StoreCombinedFactory(configRepositoryFactory, autoBackupRepoFactory));
        // AssetEntryMgr is passed to many later providers and accessors, so it has to be built
        // here before the location, people, query and analysis branches.
        this.assetEntryMgrProvider =
                DoubleCheck.provider(new AssetEntryMgrFactory(assetStoreProvider, tagStoreProvider, localEntryStoreProvider,
                        configStoreProvider, applicationProvider));
        this.locationRepositoryProvider = DoubleCheck.provider(new LocationRepositoryFactory(assetRepositoryFactory));
        this.locationUpdaterProvider =
                DoubleCheck.provider(new AssetListProvider(assetStoreProvider, assetExtraRepositoryFactory,
                        assetEntryMgrProvider, locationRepositoryProvider, LocationLoaderProvider.INSTANCE));
        this.categoryStatsReporterProvider =
                DoubleCheck.provider(new CategoryStatsReporterFactory(locationUpdaterProvider, assetEntryMgrProvider,
                        tagStoreProvider));
        // Kept as its concrete factory type and reused by the people store, the people manager and
        // the face cluster executor.
        this.clusterRepositoryFactory =
                ClusterRepositoryImpl_Factory.create(spaceDatabaseProvider, assetEntryMgrProvider);
        this.peopleMarkRepositoryFactory = PeopleMarkRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.peopleStoreProvider =
                DoubleCheck.provider(new PeopleListProvider(clusterRepositoryFactory, peopleMarkRepositoryFactory,
                        tagStoreProvider, assetEntryMgrProvider));
        this.assetQueryMgrProvider = DoubleCheck.provider(new AssetQueryMgrFactory(assetEntryMgrProvider, tagStoreProvider,
                peopleStoreProvider, configStoreProvider));
        this.folderManagerProvider =
                DoubleCheck.provider(new FolderManagerFactory(applicationProvider, assetQueryMgrProvider,
                        assetExtraRepositoryFactory));
        // belleRixModule is always set by build(), which creates a default CvSdkModule when none
        // was given.
        this.belleRixProvider = DoubleCheck.provider(new CvSdkFactory(builder.belleRixModule));
        this.faceRepositoryFactory = new FaceRepositoryFactory(spaceDatabaseProvider);
        this.cvRecordRepositoryFactory = new CvRecordRepositoryFactory(spaceDatabaseProvider);
        this.clusterRelationRepositoryFactory = new ClusterRelationRepositoryFactory(spaceDatabaseProvider);
        // PeopleMgr joins the cluster repository, the people store, the shared change recorder,
        // the asset entry manager and the people mark repository. The people holders, the progress
        // toggler and the album sync source all reuse this one cached instance.
        this.peopleMgrProvider =
                DoubleCheck.provider(new PeopleCoverProvider(clusterRepositoryFactory, peopleStoreProvider, changeRecorderProvider,
                        assetEntryMgrProvider, peopleMarkRepositoryFactory));
        this.similarityRepositoryFactory = new SimilarityRepositoryFactory(spaceDatabaseProvider);
        this.assetLoaderFactory = new LocationLoaderFactory(assetRepositoryFactory, assetStoreProvider);
        this.cvAssetLoaderFactory = new SyncTaskFactory(assetRepositoryFactory, assetStoreProvider);
        this.faceClusterExecutorProvider =
                DoubleCheck.provider(new FaceClusterExecutorFactory(
                        belleRixProvider, faceRepositoryFactory, tagStoreProvider,
                        assetStoreProvider, clusterRepositoryFactory, clusterRelationRepositoryFactory,
                        applicationProvider, assetQueryMgrProvider));
        this.similarClusterExecutorProvider = DoubleCheck.provider(new SimilarClusterExecutorFactory(belleRixProvider,
                similarityRepositoryFactory, assetEntryMgrProvider, assetExtraRepositoryFactory,
                PersistenceRepositoryModule_ProvidePropertyProxyFactory.create()));
        // CvManager takes sixteen providers, including both cluster executors, so it must come
        // after everything above. Its first get() can trigger construction of the analysis
        // repository, both executors and the asset managers.
        this.cvManagerProvider =
                DoubleCheck.provider(new CvManagerFactory(applicationProvider, assetQueryMgrProvider, assetEntryMgrProvider,
                        tagStoreProvider, assetStoreProvider, peopleMgrProvider, assetExtraRepositoryFactory,
                        similarityRepositoryFactory, assetLoaderFactory, cvAssetLoaderFactory, faceRepositoryFactory,
                        faceClusterExecutorProvider, similarClusterExecutorProvider, belleRixProvider,
                        localMediaStoreProvider, cvRecordRepositoryFactory));
        this.assetEntryUseCaseProvider = DoubleCheck.provider(new AssetEntryUseCaseFactory(assetEntryMgrProvider));
        // Progress info reads the cached CvManager and LocalEntryStore, so asking for it also
        // builds the CvManager chain.
        this.cvProgressInfoProvider =
                DoubleCheck.provider(new CvProgressInfoFactory(cvManagerProvider, localEntryStoreProvider));
        this.faceCutterProvider =
                DoubleCheck.provider(new FaceAnalyzerFactory(faceRepositoryFactory, assetStoreProvider, assetEntryMgrProvider));
        // Wraps the no-argument MomentQueryProvider singleton so that a single MomentQueryHelper
        // is shared.
        this.momentImporterProvider =
                DoubleCheck.provider(MomentQueryProvider.INSTANCE);
        // Left unwrapped and reused by the moment repo provider and the location search source.
        this.locationUseCaseFactory = new LocationUseCaseFactory(locationRepositoryProvider);
        this.momentEntryStoreProvider =
                DoubleCheck.provider(new MomentRepoProvider(applicationProvider, assetQueryMgrProvider,
                        momentImporterProvider, tagStoreProvider, assetExtraRepositoryFactory,
                        cvRecordRepositoryFactory, peopleStoreProvider, locationUseCaseFactory));
        this.momentAssetSourceFactory = new MomentEntryProvider(momentImporterProvider, assetStoreProvider);
        // Built from the static SingletonFactory.instance, not from anything in this component.
        this.momentCacheProvider =
                DoubleCheck.provider(new QueryStateFactory(SingletonFactory.instance));
        this.momentRepositoryFactory = new MomentRepositoryFactory(spaceDatabaseProvider);
        // Fully qualified because the imported simple name MomentRepositoryFactory is the
        // app.repository.impl one held in momentRepositoryFactory.
        this.momentRecommenderProvider =
                DoubleCheck.provider(new app.moment.factory.MomentRepositoryFactory(
                        momentEntryStoreProvider, momentAssetSourceFactory,
                        momentCacheProvider, momentRepositoryFactory, momentImporterProvider,
                        tagStoreProvider, assetEntryMgrProvider, assetStoreProvider));
        // The extra-info sync source is shared by the sync puller, the pusher and the checker.
        this.assetExtraSyncSourceFactory =
                new UploadRepositoryFactory(applicationProvider, assetExtraRepositoryFactory);
        this.syncActionRepositoryFactory = new UserStateRepositoryFactory(spaceDatabaseProvider);
        this.albumRepositoryFactory = AlbumRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // The album sync source reads the cached people manager, so PeopleMgr is built before the
        // puller can run.
        this.albumSyncSourceFactory = new TaskSyncRepositoryFactory(applicationProvider, assetExtraRepositoryFactory,
                tagStoreProvider, assetStoreProvider, albumRepositoryFactory, peopleMgrProvider);
        this.spaceMemberRepositoryFactory = SpaceMemberRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.spaceMemberStoreProvider = DoubleCheck.provider(
                new ProviderFactory(spaceMemberRepositoryFactory));
        this.spaceRepositoryFactory = SpaceRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.spaceSyncListenerFactory =
                new RepositoryFactory(applicationProvider, spaceMemberStoreProvider, spaceRepositoryFactory,
                        assetStoreProvider);
        // Set of sync listeners with one individual provider and no collection providers
        SetFactory.Builder<SyncListener> syncListenersBuilder = SetFactory.builder(1, 0);
        // Each get() on the built set calls this factory once, so every set handed to the puller
        // holds the listener from that call.
        syncListenersBuilder.addProvider(spaceSyncListenerFactory);
        this.syncListenersProvider = syncListenersBuilder.build();
        // SyncPuller also backs syncActionHolderProvider, so the holder and SyncManager see the
        // same puller.
        this.syncPullerProvider =
                DoubleCheck.provider(new SyncQueueProvider(assetExtraSyncSourceFactory, syncActionRepositoryFactory,
                        applicationProvider, albumSyncSourceFactory, syncListenersProvider));
        this.syncQueueRepositoryFactory = new SyncActionRepositoryFactory(spaceDatabaseProvider);
        this.syncPusherProvider =
                DoubleCheck.provider(new SyncSchedulerProvider(syncQueueRepositoryFactory, assetExtraSyncSourceFactory,
                        applicationProvider));
        this.syncCheckerProvider = DoubleCheck.provider(new SyncEngineProvider(assetExtraSyncSourceFactory, assetStoreProvider));
        this.appStateSignalProvider =
                DoubleCheck.provider(AppStateSignalProvider.INSTANCE);
        this.flagHolderProvider =
                DoubleCheck.provider(FlagHolderProvider.INSTANCE);
        // Holds the app.backup.data AssetRepositoryFactory despite the field name; the sync
        // manager is its only consumer.
        this.userStateRepositoryFactory =
                new AssetRepositoryFactory(applicationProvider, assetStoreProvider, tagStoreProvider,
                        albumRepositoryFactory, peopleMarkRepositoryFactory);
        // SyncManager joins the puller, pusher, checker, change recorder, queue repository, the
        // app state and flag signals, and the user state factory. syncStateSourceProvider and
        // getSyncManagerHolder both build on this cached instance.
        this.syncManagerProvider =
                DoubleCheck.provider(new SyncServiceProvider(syncPullerProvider,
                        syncPusherProvider, syncCheckerProvider, changeRecorderProvider,
                        syncQueueRepositoryFactory, appStateSignalProvider, flagHolderProvider,
                        userStateRepositoryFactory, applicationProvider
                ));
        this.syncStateSourceProvider =
                DoubleCheck.provider(new SyncStateSourceProvider(syncManagerProvider));
        this.syncActionHolderProvider =
                DoubleCheck.provider(new SyncActionHolderProvider(syncPullerProvider));
        this.switchSignalProvider =
                DoubleCheck.provider(SwitchSignalProvider.INSTANCE);
        // Left unwrapped and handed to most search sources, which therefore each receive the same
        // factory.
        this.assetQueryUseCaseFactory = new AssetQueryUseCaseFactory(assetQueryMgrProvider);
        this.assetExtraSearchSourceProvider =
                DoubleCheck.provider(new ListNormalizerProvider(applicationProvider, assetExtraRepositoryFactory,
                        assetEntryMgrProvider, assetQueryUseCaseFactory));
        // The keyword dictionary is created once and shared by the tag, album, type, mime, time
        // range and moment search sources.
        this.keywordDictionaryProvider =
                DoubleCheck.provider(KeywordDictionaryFactory.INSTANCE);
        this.tagSearchSourceProvider =
                DoubleCheck.provider(new ItemListProvider(applicationProvider, assetQueryUseCaseFactory, tagStoreProvider,
                        keywordDictionaryProvider));
        this.albumSearchSourceProvider =
                DoubleCheck.provider(new CollectionCheckerProvider(tagStoreProvider, albumRepositoryFactory, applicationProvider,
                        keywordDictionaryProvider, assetQueryUseCaseFactory));
        this.tagNameSearchSourceProvider =
                DoubleCheck.provider(new RecordProvider(tagStoreProvider, applicationProvider,
                        assetQueryUseCaseFactory, keywordDictionaryProvider));
        this.peopleSearchSourceProvider =
                DoubleCheck.provider(new PeopleSuggestionSourceProvider(peopleStoreProvider, applicationProvider,
                        assetQueryUseCaseFactory));
        this.locationSearchSourceProvider =
                DoubleCheck.provider(new ResultSetFactory(locationUseCaseFactory, applicationProvider,
                        assetQueryUseCaseFactory));
        this.assetTypeSearchSourceProvider =
                DoubleCheck.provider(new SearchSessionFactory(keywordDictionaryProvider, applicationProvider,
                        assetQueryUseCaseFactory));
        this.mimeTypeSearchSourceProvider =
                DoubleCheck.provider(new SuggestionFactory(keywordDictionaryProvider, applicationProvider,
                        assetQueryUseCaseFactory));
        this.timeRangeSearchSourceProvider =
                DoubleCheck.provider(new NodeProvider(keywordDictionaryProvider, applicationProvider,
                        assetQueryUseCaseFactory));
        this.momentSearchSourceProvider =
                DoubleCheck.provider(new MomentSuggestionSourceProvider(momentRepositoryFactory, assetEntryMgrProvider,
                        keywordDictionaryProvider));
        this.searchHistoryRepositoryFactory = new SearchIndexRepositoryFactory(spaceDatabaseProvider);
        // Holds a Tokenizer made by a StopWordLoaderProvider that takes no inputs; the search
        // manager is its only consumer.
        this.searchResultCacheProvider =
                DoubleCheck.provider(new StopWordLoaderProvider());
        // Gathers the ten search sources plus the history repository, the query use case factory
        // and the tokenizer. Time range is passed before mime type here, unlike the field order.
        this.searchEngineProvider =
                DoubleCheck.provider(new ServiceGraphProvider(applicationProvider, assetExtraSearchSourceProvider,
                        tagSearchSourceProvider, albumSearchSourceProvider, tagNameSearchSourceProvider,
                        peopleSearchSourceProvider, locationSearchSourceProvider, assetTypeSearchSourceProvider,
                        timeRangeSearchSourceProvider, mimeTypeSearchSourceProvider, momentSearchSourceProvider,
                        searchHistoryRepositoryFactory, assetQueryUseCaseFactory, searchResultCacheProvider));
        // The searcher, index builder and index clearer all wrap searchEngineProvider, so all
        // three work on the same SearchManager.
        this.searcherProvider =
                DoubleCheck.provider(new SearcherFactory(searchEngineProvider));
        this.indexBuilderProvider =
                DoubleCheck.provider(new IndexBuilderFactory(searchEngineProvider));
        this.indexClearerProvider =
                DoubleCheck.provider(new IndexClearerFactory(searchEngineProvider));
        // Holds a ToggleSignal despite the field name; it is shared by the backup task manager and
        // the network monitor.
        this.statusSignalProvider = DoubleCheck.provider(ToggleSignalProvider.INSTANCE);
        // Holds a BatterySignal, which the backup task manager and the signal aggregator read.
        this.conditionSignalProvider = DoubleCheck.provider(BatterySignalProvider.INSTANCE);
        this.backupSettingProvider = DoubleCheck.provider(new BackupSettingFactory(applicationProvider));
        this.backupRepositoryFactory = new DatabaseTaskSourceFactory(spaceDatabaseProvider);
        this.backupRemoteSourceFactory = new SpaceMediaSourceFactory(applicationProvider);
        // Holds the UploadExecutor made by BackupAssetHelperFactory, built from the asset, tag,
        // local entry, album and extra repositories and the remote media source.
        this.backupAssetHelperProvider =
                DoubleCheck.provider(new BackupAssetHelperFactory(assetEntryMgrProvider, tagStoreProvider, applicationProvider,
                        backupRemoteSourceFactory, assetStoreProvider, localEntryStoreProvider,
                        albumRepositoryFactory, assetExtraRepositoryFactory));
        this.backupItemManagerProvider =
                DoubleCheck.provider(new BackupItemManagerFactory(applicationProvider, backupRepositoryFactory,
                        backupAssetHelperProvider));
        // The backup task manager reads five signal or flag providers plus the backup setting, the
        // task source and the item manager; the later managers all build on it.
        this.backupTaskMgrProvider =
                DoubleCheck.provider(new BackupTaskMgrFactory(applicationProvider, statusSignalProvider, appStateSignalProvider,
                        conditionSignalProvider, switchSignalProvider, flagHolderProvider, backupSettingProvider,
                        backupRepositoryFactory, backupItemManagerProvider));
        this.uploadExecutorProvider =
                DoubleCheck.provider(new UploadExecutorFactory(backupTaskMgrProvider, backupItemManagerProvider,
                        backupRepositoryFactory));
        // The NetworkMonitor combines the app state and toggle signals; the aggregator below then
        // adds the battery signal, and the scheduler reads the aggregator's TaskNotifier.
        this.combinedSignalProvider =
                DoubleCheck.provider(new NetworkMonitorProvider(appStateSignalProvider, statusSignalProvider));
        this.signalAggregatorProvider =
                DoubleCheck.provider(new SignalAggregatorFactory(combinedSignalProvider, conditionSignalProvider));
        this.backupManagerProvider =
                DoubleCheck.provider(new BackupManagerFactory(applicationProvider, backupSettingProvider, backupTaskMgrProvider,
                        uploadExecutorProvider, assetQueryMgrProvider, assetEntryMgrProvider, flagHolderProvider,
                        configStoreProvider, changeRecorderProvider));
        // Top of the backup chain. getBackupScheduler, backupManager, getSpaceAddAssetUseCase and
        // posterManagerProvider all reach this same cached scheduler.
        this.backupSchedulerProvider =
                DoubleCheck.provider(new TaskManagerFactory(uploadExecutorProvider, backupSettingProvider,
                        backupItemManagerProvider, signalAggregatorProvider, backupManagerProvider,
                        switchSignalProvider));
        DoubleCheck.provider(new HeaderInterceptorProvider(builder.headerInterceptor));
        // Left unwrapped; TagUseCaseFactory and FragmentFactory both take it. getAssetsEditUseCase
        // constructs its own instance instead.
        this.assetsEditUseCaseFactory = new AssetsEditUseCaseFactory(assetStoreProvider);
        DoubleCheck.provider(new RestoreAssetsUseCaseFactory(assetsEditUseCaseFactory, assetEntryMgrProvider));
        // The AssetEditHolder2 comes from TagUseCaseFactory, built over the entry manager and the
        // edit use case factory.
        this.assetEditHolder2Provider =
                DoubleCheck.provider(new TagUseCaseFactory(assetEntryMgrProvider, assetsEditUseCaseFactory));
        this.downloadRepositoryFactory = new DownloadTaskRepositoryFactory(spaceDatabaseProvider);
        this.downloadRemoteSourceFactory = new SpaceTaskDataSourceFactory(applicationProvider);
        // Download chain: the remote source feeds AssetDownloader, which feeds
        // DownloadItemManager, which with the switch feeds DownloadTaskMgr; DownloadPresenter then
        // reads both the manager and the item manager.
        this.downloadExecutorProvider =
                DoubleCheck.provider(new DownloadTaskProvider(downloadRemoteSourceFactory, applicationProvider));
        this.downloadTaskStoreProvider =
                DoubleCheck.provider(new DownloadManagerProvider(applicationProvider, assetEntryMgrProvider,
                        downloadRepositoryFactory, downloadExecutorProvider, InMemoryCacheFactory.INSTANCE));
        this.downloadStrategyProvider = DoubleCheck.provider(TaskFactoryProvider.INSTANCE);
        this.downloadManagerProvider =
                DoubleCheck.provider(new DownloadControllerProvider(applicationProvider, downloadTaskStoreProvider,
                        downloadStrategyProvider, assetExtraRepositoryFactory, assetEntryMgrProvider));
        this.downloadStatusTrackerProvider =
                DoubleCheck.provider(new DownloadPresenterProvider(downloadManagerProvider, downloadTaskStoreProvider));
        // The three moment holder factories share one moment repository factory and meet again in
        // MomentManager.
        this.momentReaderFactory = new StoreHolderFactory(momentRepositoryFactory);
        this.momentWriterFactory = new ConfigHolderFactory(momentRepositoryFactory);
        this.momentCleanerFactory = new EntryHolderFactory(momentRepositoryFactory);
        this.momentManagerProvider =
                DoubleCheck.provider(new MomentManagerFactory(applicationProvider, momentRecommenderProvider,
                        assetEntryMgrProvider, momentReaderFactory, assetQueryMgrProvider, momentWriterFactory,
                        momentCleanerFactory, assetEntryUseCaseProvider));
        // Copied from the Builder just before ModuleFactory reads the field; later accessors check
        // it for null.
        this.storeModule = builder.storeModule;
        this.spaceRemoteRepositoryFactory =
                new ModuleFactory(storeModule, assetStoreProvider);
        this.deleteAssetOnlineProvider =
                DoubleCheck.provider(new FragmentFactory(assetsEditUseCaseFactory, spaceRemoteRepositoryFactory,
                        applicationProvider));
        this.postTaskRepoFactory = PostTaskRepoImpl_Factory.create(spaceDatabaseProvider);
        // The PosterManager needs the backup scheduler, so this must follow the backup chain.
        this.posterManagerProvider =
                DoubleCheck.provider(new ViewModelFactory(applicationProvider, postTaskRepoFactory,
                        spaceRemoteRepositoryFactory, spaceRepositoryFactory, backupSchedulerProvider,
                        localEntryStoreProvider, assetEntryMgrProvider));
        // Assigned late because nothing above reads the field; the earlier adapters took
        // builder.appComponent.
        this.appComponent = builder.appComponent;
        this.globalStateRepositoryProvider = new GlobalStateRepositoryProvider(appComponent);
        // GlobalStateManager combines backup task state, backup items and downloads with the
        // parent's global state repository.
        this.globalStateManagerProvider =
                DoubleCheck.provider(new ServiceFactory(applicationProvider, backupTaskMgrProvider,
                        backupItemManagerProvider, downloadManagerProvider, globalStateRepositoryProvider));
        this.shortcutRepositoryFactory = ShortcutRepositoryImpl_Factory.create(spaceDatabaseProvider);
        this.peopleQueryFactory = new CoverListProvider(peopleStoreProvider, tagStoreProvider, peopleMgrProvider);
        this.shortcutMgrProvider =
                DoubleCheck.provider(new ShortcutMgrFactory(applicationProvider, assetQueryMgrProvider, shortcutRepositoryFactory,
                        peopleQueryFactory, albumRepositoryFactory));
        this.newPhotosMgrProvider =
                DoubleCheck.provider(new NewPhotosMgrFactory(applicationProvider, assetQueryMgrProvider, localEntryStoreProvider));
    }

    @Override
    public AutoBackupWhiteListUseCase getAppSettings() {
        // A new use case per call, each wrapping the one cached ConfigStore, so every instance
        // sees the same configuration.
        return new AutoBackupWhiteListUseCase(configStoreProvider.get());
    }

    @Override
    public BindPhoneUseCase getBindPhoneUseCase() {
        // The delegate is fetched from the parent on each call and never cached here. A null from
        // the parent becomes a NullPointerException with this message instead of a half-built use
        // case; the same pattern repeats in the other account accessors.
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new BindPhoneUseCase(loginDelegate);
    }

    @Override
    public DownloadPresenter getDownloadPresenter() {
        // Returns the cached presenter, which shares its DownloadTaskMgr with downloadManager().
        return downloadStatusTrackerProvider.get();
    }

    @Override
    public AlbumTagUseCase getAlbumTagUseCase() {
        return new AlbumTagUseCase(tagStoreProvider.get());
    }

    @Override
    public SpaceContext getSpaceId() {
        // Returns the field itself, the same object that applicationProvider hands to every
        // factory.
        return application;
    }

    @Override
    public AccountStringCallbackUseCase getAccountStringCallbackUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountStringCallbackUseCase(loginDelegate);
    }

    @Override
    public TagStore getSyncManager() {
        // Despite the method name, this returns the shared TagStore, the same instance the tag and
        // album use cases wrap.
        return tagStoreProvider.get();
    }

    @Override
    public PeopleHider getPeopleHider() {
        return new PeopleHider(peopleMgrProvider.get());
    }

    @Override
    public AssetEntryMgr getSpaceTaskManager() {
        // Returns the cached AssetEntryMgr itself, not a wrapper.
        return assetEntryMgrProvider.get();
    }

    @Override
    public SyncActionHolder getSyncActionHolder() {
        return syncActionHolderProvider.get();
    }

    @Override
    public LocationUpdater getUploadComponent() {
        return locationUpdaterProvider.get();
    }

    @Override
    public ChangePasswordUseCase getChangePasswordUseCase() {
        // Each call builds a new ApiClientHolder, separate from the one getProfile creates.
        return new ChangePasswordUseCase(new ApiClientHolder());
    }

    @Override
    public AssetQueryUseCase getCameraComponent() {
        // A new AssetQueryUseCase per call over the cached query manager; getCityGroupedLocations
        // also calls this accessor.
        return new AssetQueryUseCase(assetQueryMgrProvider.get());
    }

    @Override
    public AccountHolder getAccountHolder() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountHolder(loginDelegate);
    }

    @Override
    public BindMobileVerifyUseCase getBindMobileVerifyUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new BindMobileVerifyUseCase(loginDelegate);
    }

    @Override
    public AssetTagUseCase getAssetTagUseCase() {
        return new AssetTagUseCase(tagStoreProvider.get());
    }

    @Override
    public TagAlbumUseCase getTagAlbumUseCase() {
        return new TagAlbumUseCase(tagStoreProvider.get());
    }

    @Override
    public LoginDeviceListUseCase getLoginDeviceListUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new LoginDeviceListUseCase(loginDelegate);
    }

    @Override
    public AssetsEditUseCase getAssetsEditUseCase() {
        return new AssetsEditUseCase(assetStoreProvider.get());
    }

    @Override
    public CvProgressInfoProvider getCvProgressInfoProvider() {
        return cvProgressInfoProvider.get();
    }

    @Override
    public ScanQrCodeUseCase getScanQrCodeUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new ScanQrCodeUseCase(loginDelegate);
    }

    @Override
    public FaceCutter getFaceCutter() {
        return faceCutterProvider.get();
    }

    @Override
    public GetCityGroupedLocations getCityGroupedLocations() {
        // Goes through the two accessors, so each call makes a fresh LocationUseCase and
        // AssetQueryUseCase around the cached managers.
        return new GetCityGroupedLocations(getLocationUseCase(), getCameraComponent());
    }

    @Override
    public AddAlbumUseCase getAddAlbumUseCase() {
        // The repository is built from createSpaceDatabase on every call rather than taken from
        // albumRepositoryFactory; the tag store and change recorder are shared.
        return new AddAlbumUseCase(tagStoreProvider.get(), this.createAlbumRepository(),
                changeRecorderProvider.get());
    }

    @Override
    public SpaceAddAssetUseCase getSpaceAddAssetUseCase() {
        // createCommonService throws NullPointerException when storeModule is null; build() always
        // supplies one. The scheduler, asset store and entry manager are the cached instances.
        return new SpaceAddAssetUseCase(application, this.createCommonService(),
                backupSchedulerProvider.get(), assetStoreProvider.get(), assetEntryMgrProvider.get());
    }

    public final AlbumRepositoryImpl createAlbumRepository() {
        // Used by getAddAlbumUseCase, getAlbumEditor and getAlbumListUseCase, so each of those
        // gets its own repository object.
        return new AlbumRepositoryImpl(createSpaceDatabase());
    }

    @Override
    public PeopleMarkHolder getPeopleMarkHolder() {
        // Builds its own people mark repository over createSpaceDatabase instead of using
        // peopleMarkRepositoryFactory.
        return new PeopleMarkHolder(new PeopleMarkRepositoryImpl(this.createSpaceDatabase()));
    }

    public SpaceDatabase createSpaceDatabase() {
        // Calls the module's static proxy with the stored module and context, the same pair
        // spaceDatabaseProvider uses. Every repository that accessors construct directly starts
        // here.
        return SpaceDatabaseModule_ProvideSpaceDatabaseFactory.proxyProvideSpaceDatabase(spaceDatabaseModule, application);
    }

    @Override
    public LocalFileAssetStore getLocalFileAssetStore() {
        // Passes the parent's answer through the adapter's null check on every call.
        return pathMd5RepositoryProvider.get();
    }

    @Override
    public GlobalStateManager getGlobalStateManager() {
        return globalStateManagerProvider.get();
    }

    public final SpaceRemoteRepository createCommonService() {
        StoreModule module = storeModule;
        // The shared AssetStore is fetched before the null check, so a first call can build the
        // AssetStore even when it then throws.
        AssetStore assetStore = assetStoreProvider.get();
        if (module == null) {
            // The exception carries no message, unlike the Preconditions checks elsewhere.
            throw new NullPointerException();
        }
        // A new SpaceRemoteDataSource per call around the cached AssetStore, so each caller gets
        // its own SpaceRemoteRepository.
        SpaceRemoteDataSource repository = new SpaceRemoteDataSource(assetStore);
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public AccountWrapper getAccountWrapper() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountWrapper(loginDelegate);
    }

    public final SpaceRepositoryImpl createSpaceRepository() {
        // Like createAlbumRepository, this goes straight to createSpaceDatabase rather than to
        // spaceRepositoryFactory.
        return new SpaceRepositoryImpl(this.createSpaceDatabase());
    }

    @Override
    public ChangeMobileUseCase getChangeMobileUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new ChangeMobileUseCase(loginDelegate);
    }

    @Override
    public DeleteActivity getDeleteActivity() {
        // Combines a new space repository and a new remote repository with the context, the cached
        // DeleteAssetOnline and the AssetEntryMgr.
        return new DeleteActivity(this.createSpaceRepository(), this.createCommonService(),
                application, deleteAssetOnlineProvider.get(), assetEntryMgrProvider.get());
    }

    @Override
    public PeopleMgrHolder getPeopleMgrHolder() {
        return new PeopleMgrHolder(peopleMgrProvider.get());
    }

    @Override
    public AssetQueryMgr getAssetQueryMgr() {
        return assetQueryMgrProvider.get();
    }

    @Override
    public AlbumEditor getAlbumEditor() {
        return new AlbumEditor(tagStoreProvider.get(), this.createAlbumRepository(),
                changeRecorderProvider.get());
    }

    @Override
    public AccountStringUseCase getAccountStringUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountStringUseCase(loginDelegate);
    }

    @Override
    public DeleteAssetOnline getDeleteAssetOnline() {
        return deleteAssetOnlineProvider.get();
    }

    @Override
    public PosterManager getPosterManager() {
        return posterManagerProvider.get();
    }

    @Override
    public CvManager getCvManager() {
        return cvManagerProvider.get();
    }

    @Override
    public SpaceCache getSpaceCache() {
        // A new cache per call around the one cached SpaceMemberStore.
        return new SpaceCache(spaceMemberStoreProvider.get());
    }

    @Override
    public AccountTokenProvider getAccountTokenProvider() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountTokenProvider(loginDelegate);
    }

    @Override
    public AssetEntryUseCase getAssetEntryUseCase() {
        return assetEntryUseCaseProvider.get();
    }

    @Override
    public LocationUseCase getLocationUseCase() {
        return new LocationUseCase(locationRepositoryProvider.get());
    }

    @Override
    public AssetStore getAssetStore() {
        return assetStoreProvider.get();
    }

    @Override
    public ExitSpaceUseCase getExitSpaceUseCase() {
        // Each call builds its own remote data source and space repository.
        return new ExitSpaceUseCase(this.createCommonService(), this.createSpaceRepository());
    }

    @Override
    public AlbumListUseCase getAlbumListUseCase() {
        return new AlbumListUseCase(this.createAlbumRepository());
    }

    @Override
    public DeviceCheckUseCase getDeviceCheckUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new DeviceCheckUseCase(loginDelegate);
    }

    @Override
    public PreCancelUserUseCase getPreCancelUserUseCase() {
        return new PreCancelUserUseCase(new PassportUserSync());
    }

    @Override
    public AccountOpsUseCase getAccountOpsUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new AccountOpsUseCase(loginDelegate);
    }

    @Override
    public GetFolders getFoldersUseCase() {
        return new GetFolders(folderManagerProvider.get());
    }

    @Override
    public EditSpace getEditSpace() {
        // The new remote and space repositories are paired with the shared change recorder.
        return new EditSpace(this.createCommonService(), this.createSpaceRepository(),
                changeRecorderProvider.get());
    }

    @Override
    public RestoreAssetsUseCase getRestoreAssetsUseCase() {
        // Calls getAssetsEditUseCase, so the restore use case gets a fresh edit use case over the
        // shared AssetStore.
        return new RestoreAssetsUseCase(getAssetsEditUseCase(), assetEntryMgrProvider.get());
    }

    @Override
    public PeopleMgr getPeopleMgr() {
        return peopleMgrProvider.get();
    }

    @Override
    public AssetEditHolder2 getAssetEditHolder() {
        return assetEditHolder2Provider.get();
    }

    @Override
    public GetActivitiesUseCase getActivities() {
        return new GetActivitiesUseCase(this.createSpaceRepository());
    }

    @Override
    public ProfileRepository getProfile() {
        // Each call builds a new ApiClientHolder, while the SwitchSignal is the component's shared
        // instance.
        return new ProfileRepository(new ApiClientHolder(), switchSignalProvider.get());
    }

    @Override
    public GetSpaces getSpaces() {
        return new GetSpaces(this.createSpaceRepository());
    }

    @Override
    public TagListUseCase getTags() {
        return new TagListUseCase(tagStoreProvider.get());
    }

    @Override
    public ProfileDataHolder getProfileDataHolder() {
        // Needs no inputs; every call returns a new holder.
        return new ProfileDataHolder();
    }

    @Override
    public UserStateStore getUserStateStore() {
        // Pairs the context with a UserStateRepositoryImpl built over createSpaceDatabase on this
        // call.
        return new UserStateStore(application, new UserStateRepositoryImpl(this.createSpaceDatabase()));
    }

    @Override
    public MomentManager getMomentManager() {
        return momentManagerProvider.get();
    }

    @Override
    public CreateSpace getCreateSpace() {
        return new CreateSpace(createCommonService());
    }

    @Override
    public FaceLoader getFaceLoader() {
        // The face repository is built over createSpaceDatabase here instead of coming from
        // faceRepositoryFactory.
        return new FaceLoader(new FaceRepositoryImpl(this.createSpaceDatabase()));
    }

    @Override
    public ShortcutMgr getShortcutMgr() {
        return shortcutMgrProvider.get();
    }

    @Override
    public AuthDeleteUseCase getAuthDeleteUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        // Besides the parent's delegate, each call creates a new PassportUserSync, as
        // getPreCancelUserUseCase does.
        return new AuthDeleteUseCase(loginDelegate, new PassportUserSync());
    }

    @Override
    public NewPhotosMgr getNewPhotosMgr() {
        return newPhotosMgrProvider.get();
    }

    @Override
    public AssetFileScanner getAssetFileScanner() {
        return new AssetFileScanner(assetEntryMgrProvider.get());
    }

    @Override
    public SyncManagerHolder getSyncManagerHolder() {
        return new SyncManagerHolder(syncManagerProvider.get());
    }

    @Override
    public PeopleQuery getPeopleQuery() {
        // Reads the same three cached providers as peopleQueryFactory, but builds a new
        // PeopleQuery per call.
        return new PeopleQuery(peopleStoreProvider.get(), tagStoreProvider.get(),
                peopleMgrProvider.get());
    }

    @Override
    public GetInviteSpace getInviteSpace() {
        if (storeModule == null) {
            // Same message-less null guard as createCommonService. No AssetStore is fetched on
            // this path, and each call makes a new SpaceInviteApi.
            throw new NullPointerException();
        }
        SpaceInviteApi spaceInviteApi = new SpaceInviteApi();
        Preconditions.checkNotNull(spaceInviteApi, "Cannot return null from a non-@Nullable @Provides method");
        SpaceRepositoryImpl spaceRepository = createSpaceRepository();
        return new GetInviteSpace(spaceInviteApi, spaceRepository);
    }

    @Override
    public PeopleCleanHolder getPeopleCleanHolder() {
        return new PeopleCleanHolder(peopleMgrProvider.get());
    }

    @Override
    public AssetEntryLookupUseCase getAssetEntryLookupUseCase() {
        return new AssetEntryLookupUseCase(assetEntryMgrProvider.get());
    }

    @Override
    public ProgressToggler getProgressToggler() {
        return new ProgressToggler(cvManagerProvider.get(), peopleMgrProvider.get());
    }

    @Override
    public BackupScheduler getBackupScheduler() {
        // getBackupScheduler and backupManager return the same cached scheduler.
        return backupSchedulerProvider.get();
    }

    @Override
    public BackupScheduler backupManager() {
        return backupSchedulerProvider.get();
    }

    @Override
    public DownloadTaskMgr downloadManager() {
        return downloadManagerProvider.get();
    }

    @Override
    public FolderManager getFolderManager() {
        return folderManagerProvider.get();
    }

    @Override
    public SyncConfigHolder getSyncConfigHolder() {
        // Uses the app.backup.data UserStateRepositoryImpl2 over createSpaceDatabase, not the
        // persistent UserStateRepositoryImpl used by getUserStateStore.
        return new SyncConfigHolder(
                new UserStateRepositoryImpl2(this.createSpaceDatabase()));
    }

    @Override
    public SyncManager getSyncService() {
        return syncManagerProvider.get();
    }

    @Override
    public ActivityUseCase getActivityUseCase() {
        return new ActivityUseCase(this.createSpaceRepository(),
                this.createCommonService());
    }

    @Override
    public TagLookupUseCase getTagLookupUseCase() {
        return new TagLookupUseCase(tagStoreProvider.get());
    }

    @Override
    public UpdateProfileUseCase getUpdateProfileUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        // Calls getProfile, so each UpdateProfileUseCase gets its own ProfileRepository and
        // ApiClientHolder, plus a new PassportUserSync.
        return new UpdateProfileUseCase(loginDelegate, this.getProfile(),
                new PassportUserSync());
    }

    @Override
    public IndexBuilder getIndexBuilder() {
        return indexBuilderProvider.get();
    }

    @Override
    public LocalEntryStore getLocalEntryStore() {
        return localEntryStoreProvider.get();
    }

    @Override
    public SpaceRemoteUseCase getSpaceRemoteUseCase() {
        return new SpaceRemoteUseCase(this.createCommonService());
    }

    @Override
    public FaceRepository getFaceRepository() {
        // Returns a new repository per call, separate from the faceRepositoryFactory used inside
        // the graph.
        return new FaceRepositoryImpl(this.createSpaceDatabase());
    }

    @Override
    public PeopleSyncHolder getPeopleSyncHolder() {
        return new PeopleSyncHolder(peopleMgrProvider.get());
    }

    @Override
    public SyncStateSource getSyncStateSource() {
        return syncStateSourceProvider.get();
    }

    @Override
    public ClusterRelationRepository getClusterRelationRepository() {
        // A new repository per call over createSpaceDatabase; the graph's
        // clusterRelationRepositoryFactory is not involved.
        return new ClusterRelationRepositoryImpl(this.createSpaceDatabase());
    }

    @Override
    public VerifyJoinSpaceUseCase getVerifyJoinSpaceUseCase() {
        return new VerifyJoinSpaceUseCase(this.createCommonService());
    }

    @Override
    public IndexClearer getIndexClearer() {
        return indexClearerProvider.get();
    }

    @Override
    public AutoBackupCheckUseCase getAutoBackupCheckUseCase() {
        return new AutoBackupCheckUseCase(configStoreProvider.get());
    }

    @Override
    public SubjectRegistry getSubjectRegistry() {
        // The SubjectRegistry is served by an AutoShareConfigRepoImpl built over
        // createSpaceDatabase on each call.
        return new AutoShareConfigRepoImpl(this.createSpaceDatabase());
    }

    @Override
    public AssetExtraInfoUseCase getAssetExtraInfoUseCase() {
        // The extra-info repository is built directly over createSpaceDatabase, apart from
        // assetExtraRepositoryFactory.
        return new AssetExtraInfoUseCase(
                new AssetExtraRepositoryImpl(this.createSpaceDatabase()));
    }

    @Override
    public BindMobileUseCase getBindMobileUseCase() {
        LoginDelegate loginDelegate = appComponent.getServiceComponent();
        Preconditions.checkNotNull(loginDelegate, "Cannot return null from a non-@Nullable component method");
        return new BindMobileUseCase(loginDelegate);
    }

    @Override
    public CategoryStatsReporter getCategoryStatsReporter() {
        return categoryStatsReporterProvider.get();
    }

    @Override
    public Searcher getSearcher() {
        return searcherProvider.get();
    }

    @Override
    public SwitchSignal getSwitchSignal() {
        return switchSignalProvider.get();
    }

    public static Builder builder() {
        // The constructor is private, so this is the only way to get a component.
        return new Builder();
    }

    /**
     * Holds the inputs for the constructor. Only the application is checked for null; modules
     * left unset are created with their defaults in build().
     */
    public static final class Builder {
        public SpaceDatabaseModule spaceDatabaseModule;
        public RepositoryModule repositoryModule;
        public CvSdkModule belleRixModule;
        public HeaderInterceptor headerInterceptor;
        public StoreModule storeModule;
        /**
         * Never defaulted. If left null, the constructor still succeeds, but the parent adapters
         * and every account accessor throw NullPointerException when they are used.
         */
        public AppComponent appComponent;
        public SpaceContext application;

        private Builder() {
        }

        /**
         * Only the context and the parent have setters; the public module fields can be assigned
         * directly before build().
         */
        public Builder setSpaceContext(SpaceContext spaceContext) {
            this.application = spaceContext;
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Example: a Builder with only the context and parent set gets five new default objects
         * (database module, repository module, CvSdkModule, header interceptor, store module). A
         * second build() reuses those objects but returns a new component with separate caches.
         */
        public SpaceComponent build() {
            if (spaceDatabaseModule == null) {
                this.spaceDatabaseModule = new SpaceDatabaseModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (belleRixModule == null) {
                this.belleRixModule = new CvSdkModule();
            }
            if (headerInterceptor == null) {
                this.headerInterceptor = new HeaderInterceptor();
            }
            if (storeModule == null) {
                this.storeModule = new StoreModule();
            }
            return new AppComponent2(this);
        }
    }

    /**
     * Adapts the parent's accessor to a Provider without caching; its only consumer is the
     * ServiceFactory behind globalStateManagerProvider.
     */
    public static class GlobalStateRepositoryProvider implements Provider<GlobalStateRepository> {
        public final AppComponent appComponent;

        public GlobalStateRepositoryProvider(AppComponent component) {
            this.appComponent = component;
        }

        @Override
        public GlobalStateRepository get() {
            // The parent is asked on every get(), and a null result throws before it can reach
            // GlobalStateManager.
            GlobalStateRepository globalStateRepository = appComponent.getGlobalStateRepository();
            Preconditions.checkNotNull(globalStateRepository, "Cannot return null from a non-@Nullable component method");
            return globalStateRepository;
        }
    }

    public static class ExifReaderProvider implements Provider<ExifReader> {
        public final AppComponent appComponent;

        public ExifReaderProvider(AppComponent component) {
            this.appComponent = component;
        }

        @Override
        public ExifReader get() {
            // The parent's getSettingsComponent supplies the ExifReader; a null result throws
            // NullPointerException with the message below.
            ExifReader exifReader = appComponent.getSettingsComponent();
            Preconditions.checkNotNull(exifReader, "Cannot return null from a non-@Nullable component method");
            return exifReader;
        }
    }

    /**
     * Serves both localEntryStoreProvider and getLocalFileAssetStore; each get() re-reads the
     * parent's getPathMd5Repository.
     */
    public static class PathMd5RepositoryProvider implements Provider<LocalFileAssetStore> {
        public final AppComponent appComponent;

        public PathMd5RepositoryProvider(AppComponent component) {
            this.appComponent = component;
        }

        @Override
        public LocalFileAssetStore get() {
            LocalFileAssetStore pathMd5Repository = appComponent.getPathMd5Repository();
            Preconditions.checkNotNull(pathMd5Repository, "Cannot return null from a non-@Nullable component method");
            return pathMd5Repository;
        }
    }
}
