/*
 * Owns the SQLiteOpenHelper for the full-text search database. On first creation it makes an FTS4
 * virtual table with the ICU tokenizer. When the stored schema version is older than 2, it drops
 * that table and rebuilds it empty.
 */
package app.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger2;

public class FtsDatabase {

    public final FtsOpenHelper helper;

    public FtsDatabase(Context context) {
        helper = new FtsOpenHelper(context);
    }

    public static class FtsOpenHelper extends SQLiteOpenHelper {
        /**
         * FTS4 puts every column listed here into the full-text index, including the type and id
         * columns.
         */
        private static final String FTS_PORTER_TABLE_CREATE =
                "CREATE VIRTUAL TABLE FTS_TABLE USING fts4 (PRIME_TEXT, SECONDARY_TEXT, DOC_TITLE, DOC_TYPE, DOC_ID_LONG, DOC_ID_STR, tokenize=icu)";

        public SQLiteDatabase database;

        public FtsOpenHelper(Context context) {
            super(context, "FTS_DB", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Assigned only when onCreate runs, which is on first creation or after an upgrade,
            // not when an existing file is opened.
            database = db;
            db.execSQL(FTS_PORTER_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.error("DbTable", "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Dropping and recreating the table discards every indexed document; they have to be
            // indexed again through SearchIndex.
            db.execSQL("DROP TABLE IF EXISTS FTS_TABLE");
            FtsOpenHelper.this.onCreate(db);
        }
    }
}
