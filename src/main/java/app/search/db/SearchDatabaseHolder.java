package app.search.db;

import app.util.AppContextHolder;

public class SearchDatabaseHolder {
    /**
     * Needs AppContextHolder.context set before the first instance is created.
     */
    public FtsDatabase ftsDatabase = new FtsDatabase(AppContextHolder.context);
}
