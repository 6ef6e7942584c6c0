/*
 * Dagger factory that builds the MomentRecommender that MomentManager reads moments from, fetching
 * all eight dependencies from their providers anew on each get call. The fields are declared in a
 * different order from the constructor parameters, and their names do not follow the types they
 * carry. get passes them in the same order the factory constructor received them, and that order
 * has to line up with MomentRecommender's own constructor.
 */
package app.moment.factory;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.moment.MomentImporter;
import app.moment.TemplateExecutor;
import moment.db.MomentQueryHelper;
import moment.query.QueryState;
import moment.repository.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentRepositoryFactory implements Factory<MomentRecommender> {
    public final Provider<AssetDao> itemProvider;
    public final Provider<MomentImporter> stateProvider;
    public final Provider<TemplateExecutor> mediaProvider;
    public final Provider<QueryState> cacheProvider;
    public final Provider<MomentQueryHelper> fileProvider;
    public final Provider<TagStore> uploaderProvider;
    public final Provider<AssetEntryMgr> sessionProvider;
    public final Provider<AssetStore> configProvider;

    public MomentRepositoryFactory(Provider<MomentImporter> stateProvider, Provider<TemplateExecutor> mediaProvider, Provider<QueryState> cacheProvider, Provider<AssetDao> itemProvider, Provider<MomentQueryHelper> fileProvider, Provider<TagStore> uploaderProvider, Provider<AssetEntryMgr> sessionProvider, Provider<AssetStore> configProvider) {
        this.stateProvider = stateProvider;
        this.mediaProvider = mediaProvider;
        this.cacheProvider = cacheProvider;
        this.itemProvider = itemProvider;
        this.fileProvider = fileProvider;
        this.uploaderProvider = uploaderProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    @Override
    public MomentRecommender get() {
        // Each call constructs a new MomentRecommender; nothing is cached in this factory.
        return new MomentRecommender(
                this.stateProvider.get(), this.mediaProvider.get(), this.cacheProvider.get(), this.itemProvider.get(),
                this.fileProvider.get(), this.uploaderProvider.get(), this.sessionProvider.get(), this.configProvider.get());
    }
}
