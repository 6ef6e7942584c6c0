package app.moment;

import app.album.edit.LocationUseCase;

import app.asset.entry.AssetQueryMgr;

import app.asset.entry.TagStore;

import app.domain.repository.AssetExtraInfoRepository;

import app.face.query.CvRecordRepository;

import app.people.PeopleStore;

import app.space.SpaceContext;

import moment.db.MomentQueryHelper;

import p.a.b;

import s.a.a;

/**
 * Provider that builds a new MomentImporter from eight dependency providers on each get() call.
 */
public final class MomentRepoProvider implements b {
    public final a<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider;
    public final a<AssetQueryMgr> assetQueryMgrProvider;
    public final a<CvRecordRepository> cvRecordRepositoryProvider;
    public final a<LocationUseCase> locationUseCaseProvider;
    public final a<PeopleStore> peopleStoreProvider;
    public final a<MomentQueryHelper> queryHelperProvider;
    public final a<SpaceContext> spaceContextProvider;
    public final a<TagStore> tagStoreProvider;

    /**
     * The parameter order must match the MomentImporter constructor used in get(); several types
     * differ, but swapping two of the same kind would go unnoticed.
     */
    public MomentRepoProvider(a<SpaceContext> spaceContextProvider, a<AssetQueryMgr> assetQueryMgrProvider, a<MomentQueryHelper> queryHelperProvider, a<TagStore> tagStoreProvider, a<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider, a<CvRecordRepository> cvRecordRepositoryProvider, a<PeopleStore> peopleStoreProvider, a<LocationUseCase> locationUseCaseProvider) {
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
    public Object get() {
        // Every dependency is requested again per call, so scoping is left to the providers.
        return new MomentImporter(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(), this.queryHelperProvider.get(), this.tagStoreProvider.get(), this.assetExtraInfoRepositoryProvider.get(), this.cvRecordRepositoryProvider.get(), this.peopleStoreProvider.get(), this.locationUseCaseProvider.get());
    }
}
