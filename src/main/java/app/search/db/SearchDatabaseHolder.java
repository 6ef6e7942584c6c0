/*
 * Builds the full-text database with the application context and reads matching rows back into
 * SearchDocument objects. AppContextHolder.context must be set before an instance is constructed.
 * Each instance creates its own FtsDatabase and helper.
 */
package app.search.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.search.SearchDocument;
import app.util.AppContextHolder;

public class SearchDatabaseHolder {
    public FtsDatabase ftsDatabase = new FtsDatabase(AppContextHolder.context);

    /**
     * Full-text lookup of one word in the documents' texts; each matching row comes back as the
     * document it was written from.
     */
    public List<SearchDocument> searchPrimeText(String word) {
        List<SearchDocument> docs = new ArrayList<>();
        // The word is passed as a bound argument, so it is never spliced into the SQL. MATCH still
        // reads it as an FTS query, though, so operators such as a trailing * or OR take effect.
        // Only the SECONDARY_TEXT column is searched.
        Cursor cursor = ftsDatabase.helper.getReadableDatabase().rawQuery(
                "SELECT PRIME_TEXT, SECONDARY_TEXT, DOC_TITLE, DOC_TYPE, DOC_ID_LONG, DOC_ID_STR FROM FTS_TABLE WHERE SECONDARY_TEXT MATCH ?",
                new String[]{word});
        try {
            while (cursor.moveToNext()) {
                SearchDocument doc = new SearchDocument();
                doc.primeText = cursor.getString(0);
                String secondaryText = cursor.getString(1);
                // Reverses the newline join done in SearchIndex; a null column gives a null list.
                doc.secondaryTexts = secondaryText == null ? null : new ArrayList<>(Arrays.asList(secondaryText.split("\n")));
                doc.title = cursor.getString(2);
                doc.docId.type = cursor.getInt(3);
                doc.docId.idLong = cursor.getLong(4);
                doc.docId.idStr = cursor.getString(5);
                docs.add(doc);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return docs;
    }
}
