/*
 * Wipes search data by deleting every FTS_TABLE row, then clearing the SearchIndex; if the SQL
 * throws, the index is not cleared.
 */
package com.app.search.search;

import app.search.suggest.SearchManager;
import app.util.Logger2;

public class IndexClearer {
    public final SearchManager engine;

    public IndexClearer(SearchManager engine) {
        this.engine = engine;
    }

    public void clearIndex(Integer heart) throws Exception {
        Logger2.info("SearchEngine", "clear index");
        engine.searchEngine.store.ftsDatabase.helper.getWritableDatabase().execSQL("delete from FTS_TABLE");
        engine.searchIndex.clear();
    }
}
