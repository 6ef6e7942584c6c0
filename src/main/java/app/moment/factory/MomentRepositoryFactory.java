package app.moment.factory;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.moment.MomentImporter;
import app.moment.TemplateExecutor;
import moment.db.MomentQueryHelper;
import moment.query.QueryState;
import moment.repository.AssetDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new MomentRecommender on each get(). The constructor takes the AssetDao provider
 * fourth, while get() passes the values in the importer, executor, state, dao order, so the two
 * orders must be kept in step.
 */
public final class MomentRepositoryFactory implements b<MomentRecommender> {
    public final a<AssetDao> itemProvider;
    public final a<MomentImporter> stateProvider;
    public final a<TemplateExecutor> mediaProvider;
    public final a<QueryState> cacheProvider;
    public final a<MomentQueryHelper> fileProvider;
    public final a<TagStore> uploaderProvider;
    public final a<AssetEntryMgr> sessionProvider;
    public final a<AssetStore> configProvider;

    public MomentRepositoryFactory(a<MomentImporter> stateProvider, a<TemplateExecutor> mediaProvider, a<QueryState> cacheProvider, a<AssetDao> itemProvider, a<MomentQueryHelper> fileProvider, a<TagStore> uploaderProvider, a<AssetEntryMgr> sessionProvider, a<AssetStore> configProvider) {
        this.stateProvider = stateProvider;
        this.mediaProvider = mediaProvider;
        this.cacheProvider = cacheProvider;
        this.itemProvider = itemProvider;
        this.fileProvider = fileProvider;
        this.uploaderProvider = uploaderProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    @Override // s.a.a
    public MomentRecommender get() {
        return new MomentRecommender(
                this.stateProvider.get(), this.mediaProvider.get(), this.cacheProvider.get(), this.itemProvider.get(),
                this.fileProvider.get(), this.uploaderProvider.get(), this.sessionProvider.get(), this.configProvider.get());
    }
}
