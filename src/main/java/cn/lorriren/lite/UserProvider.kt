/*
 * Stub ContentProvider holding no data: delete and update always report 0 rows, getType, insert
 * and query return null, and onCreate returns false, which tells the platform the provider did not
 * load successfully. Any client request therefore gets an empty answer.
 */
package cn.lorriren.lite

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class UserProvider: ContentProvider() {
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0;
    }

    override fun getType(uri: Uri): String? {
        return null;
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null;
    }

    override fun onCreate(): Boolean {
        return false;
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null;
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0;
    }
}
