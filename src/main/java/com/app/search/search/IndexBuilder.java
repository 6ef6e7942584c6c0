package com.app.search.search;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lorriren.domain.core.entity.AssetQuery;

import app.search.SearchDocument;
import com.app.search.suggest.PassThroughFunction;
import app.search.suggest.SearchDocBuilder;
import app.search.suggest.SearchManager;
import app.search.suggest.SearchSource;
import n.b.z.u.EpSchedulers;

import r.a.j_2;
import r.a.w.i_2;

/**
 * Gathers documents from every search source plus all assets and writes the new ones to the index
 * in batches.
 */
public class IndexBuilder {

    public final SearchManager engine;

    public IndexBuilder(SearchManager engine) {
        this.engine = engine;
    }

    public void buildIndex() {
        Iterable<SearchSource> strategies = engine.searchStrategies;
        List<j_2> observables = new ArrayList<>();
        for (SearchSource strategy : strategies) {
            observables.add(strategy.loadDocuments());
        }

        SearchDocBuilder db = engine.assetSearch;
        AssetQuery query = AssetQuery.create(db.spaceContext);
        // Asset loading gives up after 60 seconds, so a slow query errors instead of stalling the
        // whole build.
        j_2 entities = db.getAssetEntriesByQuery.repository.getAssetEntries(query)
                .c(60L, TimeUnit.SECONDS)
                .e(SearchDocBuilder::toAssetList)
                .e(assets -> SearchDocBuilder.buildSearchDocs(db, (List) assets))
                .a(PassThroughFunction.INSTANCE);
        observables.add(entities);
        // Merges all sources with no concurrency limit; documents without prime text are dropped,
        // then ids are set before the already-indexed check, which needs them.
        j_2 docs = j_2.a(observables)
                .a(r.a.x.b.a.a_4, false, Integer.MAX_VALUE)
                .a((i_2<SearchDocument>) doc -> SearchManager.hasPrimeText(engine, doc))
                .b((r.a.w.e<SearchDocument>) SearchManager::setDocId)
                .a((i_2<SearchDocument>) doc -> SearchManager.isNotIndexed(engine, doc));
        // Collect new documents for one second before writing them to the index
        docs.a(1L, TimeUnit.SECONDS, EpSchedulers.worker(), Integer.MAX_VALUE, r.a.x.j.b.INSTANCE, false)
                .a((i_2<List>) SearchManager::hasDocs)
                .b((r.a.w.e<List>) batch -> SearchManager.indexDocs(engine, batch))
                .b(EpSchedulers.worker())
                .a((r.a.w.e<List>) SearchManager::onNext, (r.a.w.e<Throwable>) SearchManager::onError);
    }
}
