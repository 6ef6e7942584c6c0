/*
 * Index store contract: clear it, insert documents in bulk, check by id.
 */
package com.app.search.index;

import java.util.List;

import app.search.suggest.IndexDoc;

public interface SearchIndex {

    void clear();

    void insertAll(List<IndexDoc> docs);

    boolean isIndexed(String id);
}
