/*
 * Writes SearchDocuments into the full-text table through the SQLite database held by a
 * SearchDatabaseHolder, putting each field in its own column.
 */
package app.search;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import app.search.db.SearchDatabaseHolder;

public class SearchIndex {
    public SearchDatabaseHolder store = new SearchDatabaseHolder();

    /**
     * Writes the documents to the full-text table in one transaction, the secondary texts one per
     * line.
     */
    public void indexDocs(List<SearchDocument> docs) {
        SQLiteDatabase db = store.ftsDatabase.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SearchDocument doc : docs) {
                ContentValues values = new ContentValues();
                values.put("PRIME_TEXT", doc.primeText);
                // Joined with newlines because SearchDatabaseHolder splits on them when reading. A
                // text that itself holds a newline comes back as several entries, and an empty
                // list is stored as an empty string.
                values.put("SECONDARY_TEXT", doc.secondaryTexts == null ? null : TextUtils.join("\n", doc.secondaryTexts));
                values.put("DOC_TITLE", doc.title);
                values.put("DOC_TYPE", doc.docId.type);
                values.put("DOC_ID_LONG", doc.docId.idLong);
                values.put("DOC_ID_STR", doc.docId.idStr);
                db.insert("FTS_TABLE", null, values);
            }
            // Without this call endTransaction rolls back, so an exception that escapes the loop
            // discards every row of the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
