/*
 * Feeds search documents into the index through one reactive pipeline. Documents come from each
 * SearchSource of the SearchManager, plus a paged asset query built from the space context, and
 * are merged into one stream. Documents without prime text are dropped, each remaining one gets a
 * document id, and those already indexed are filtered out. The rest go to SearchManager.indexDocs
 * in batches on a worker scheduler, so buildIndex returns without waiting.
 */
package com.app.search.search;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lorriren.domain.core.entity.AssetQuery;

import app.search.SearchDocument;
import app.search.suggest.SearchDocBuilder;
import app.search.suggest.SearchManager;
import app.search.suggest.SearchSource;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class IndexBuilder {

    public final SearchManager engine;

    public IndexBuilder(SearchManager engine) {
        this.engine = engine;
    }

    public void buildIndex() {
        Iterable<SearchSource> strategies = engine.searchStrategies;
        List<Observable<SearchDocument>> observables = new ArrayList<>();
        for (SearchSource strategy : strategies) {
            observables.add(strategy.loadDocs());
        }

        SearchDocBuilder db = engine.assetSearch;
        AssetQuery query = AssetQuery.create(db.spaceContext);
        // If no page arrives within 60 seconds, this stream fails with a TimeoutException; merge
        // passes the error on, which ends the whole pipeline in SearchManager.onError.
        Observable<SearchDocument> entities = db.getAssetEntriesByQuery.queryAssetsPaged(query)
                .timeout(60L, TimeUnit.SECONDS)
                .map(db::entriesOf)
                .map(db::buildSearchDocs)
                .flatMapIterable(docs -> docs);
        observables.add(entities);
        Observable<SearchDocument> docs = Observable.merge(observables)
                .filter(engine::hasPrimeText)
                .doOnNext(SearchManager::setDocId)
                .filter(engine::isNotIndexed);
        // Collect new documents for one second before writing them to the index
        docs.buffer(1L, TimeUnit.SECONDS, EpSchedulers.worker(), Integer.MAX_VALUE)
                .filter(SearchManager::hasDocs)
                .doOnNext(engine::indexDocs)
                .subscribeOn(EpSchedulers.worker())
                .subscribe(SearchManager::onNext, SearchManager::onError);
    }
}
