package app.search;

import app.search.db.SearchDatabaseHolder;

/**
 * Owns the search store, which opens the full-text database helper when constructed.
 */
public class SearchIndex {
    public SearchDatabaseHolder store = new SearchDatabaseHolder();
}
