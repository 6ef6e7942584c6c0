/*
 * Runs a keyword search as a one-item Observable. The keyword is wrapped in a SearchRequest, which
 * the SearchManager turns into a transaction; that transaction is then tokenized, searched, and
 * converted into one SearchResult. These steps run only on subscription and, since no scheduler is
 * set, on the subscribing thread.
 */
package com.app.search.search;

import app.search.suggest.SearchManager;
import app.search.suggest.SearchRequest;
import app.search.suggest.SearchResult;
import app.search.suggest.SearchTransaction;

import io.reactivex.Observable;

public class Searcher {

    public final SearchManager engine;

    public Searcher(SearchManager engine) {
        this.engine = engine;
    }

    public Observable<SearchResult> search(String keyword) {
        SearchRequest req = new SearchRequest();
        req.text = keyword;
        Observable<SearchResult> result = Observable.just(req)
                .map(engine::newTransaction)
                .doOnNext(engine::tokenize)
                .doOnNext(search -> SearchManager.runSearch(search, engine))
                .map(engine::buildResult);
        return result;
    }
}
