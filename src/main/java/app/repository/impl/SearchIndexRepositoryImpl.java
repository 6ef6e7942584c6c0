/*
 * Backs SearchIndex with the search index DAO of SpaceDatabase, whose rows hold document ids:
 * insertAll keeps each IndexDoc's id, isIndexed checks whether a row with that id exists, and
 * clear deletes all rows.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.DbSearchIndex;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import com.app.search.index.SearchIndex;
import app.search.suggest.IndexDoc;

public class SearchIndexRepositoryImpl implements SearchIndex {
    public SpaceDatabase database;

    public SearchIndexRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public boolean isIndexed(String id) {
        return database.searchIndexDao().get(id) != null;
    }

    @Override
    public void clear() {
        database.searchIndexDao().deleteAll();
    }

    @Override
    public void insertAll(List<IndexDoc> list) {
        ArrayList arrayList = new ArrayList();
        for (IndexDoc indexDoc : list) {
            // Only the id reaches the row; any other IndexDoc content is dropped.
            arrayList.add(new DbSearchIndex(indexDoc.id));
        }
        database.searchIndexDao().insertAll(arrayList);
    }
}
