/*
 * Dagger factory that builds a MomentImporter from eight dependencies: space context, asset query
 * manager, moment query helper, tag store, asset extra-info repository, CV record repository,
 * people store and location use case. Each provider is kept unchanged from construction, and every
 * get call asks each of them for a value before constructing a new importer.
 */
package app.moment;

import app.album.edit.LocationUseCase;

import app.asset.entry.AssetQueryMgr;

import app.asset.entry.TagStore;

import app.domain.repository.AssetExtraInfoRepository;

import app.face.query.CvRecordRepository;

import app.people.PeopleStore;

import app.space.SpaceContext;

import moment.db.MomentQueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentRepoProvider implements Factory<MomentImporter> {
    public final Provider<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider;
    public final Provider<AssetQueryMgr> assetQueryMgrProvider;
    public final Provider<CvRecordRepository> cvRecordRepositoryProvider;
    public final Provider<LocationUseCase> locationUseCaseProvider;
    public final Provider<PeopleStore> peopleStoreProvider;
    public final Provider<MomentQueryHelper> queryHelperProvider;
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<TagStore> tagStoreProvider;

    /**
     * The parameter order here differs from the field declaration order. Because each parameter
     * has a distinct Provider type, passing them in the wrong order is a compile error rather than
     * a silent mix-up.
     */
    public MomentRepoProvider(Provider<SpaceContext> spaceContextProvider, Provider<AssetQueryMgr> assetQueryMgrProvider, Provider<MomentQueryHelper> queryHelperProvider, Provider<TagStore> tagStoreProvider, Provider<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider, Provider<CvRecordRepository> cvRecordRepositoryProvider, Provider<PeopleStore> peopleStoreProvider, Provider<LocationUseCase> locationUseCaseProvider) {
        this.spaceContextProvider = spaceContextProvider;
        this.assetQueryMgrProvider = assetQueryMgrProvider;
        this.queryHelperProvider = queryHelperProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.assetExtraInfoRepositoryProvider = assetExtraInfoRepositoryProvider;
        this.cvRecordRepositoryProvider = cvRecordRepositoryProvider;
        this.peopleStoreProvider = peopleStoreProvider;
        this.locationUseCaseProvider = locationUseCaseProvider;
    }

    @Override
    public MomentImporter get() {
        // Every call asks all eight providers again and passes their values in the constructor's
        // parameter order. A new MomentImporter is created on each call, and whether its
        // dependencies are shared depends on what the providers return.
        return new MomentImporter(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(), this.queryHelperProvider.get(), this.tagStoreProvider.get(), this.assetExtraInfoRepositoryProvider.get(), this.cvRecordRepositoryProvider.get(), this.peopleStoreProvider.get(), this.locationUseCaseProvider.get());
    }
}
