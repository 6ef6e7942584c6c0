package com.app.search.search;

import app.search.suggest.SearchManager;
import app.search.suggest.SearchRequest;
import app.search.suggest.SearchResult;
import app.search.suggest.SearchTransaction;

import r.a.j_2;

/**
 * Runs a keyword query against the index and tags within one transaction.
 */
public class Searcher {

    public final SearchManager engine;

    public Searcher(SearchManager engine) {
        this.engine = engine;
    }

    /**
     * The index query runs before the tag query on the same transaction, and the result is read
     * only after both have run.
     */
    public j_2<SearchResult> search(String keyword) {
        SearchRequest req = new SearchRequest();
        req.keyword = keyword;
        j_2 result = j_2.d(req)
                .e(request -> SearchManager.createTransaction(engine, (SearchRequest) request))
                .b(search -> SearchManager.queryIndex(engine, (SearchTransaction) search))
                .b(search -> SearchManager.queryTags(engine, (SearchTransaction) search))
                .e(search -> SearchManager.getResult(engine, (SearchTransaction) search));
        return result;
    }
}
