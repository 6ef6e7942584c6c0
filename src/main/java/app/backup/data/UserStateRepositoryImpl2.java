/*
 * Persists one page token in the user state table as a key-value row under the key
 * "assetPageToken". getToken reads it back, and setToken writes it.
 */
package app.backup.data;

import cn.lorriren.repository.DbUserState;
import cn.lorriren.repository.persistent.SpaceDatabase;

import app.sync.repository.SyncSettings;

public class UserStateRepositoryImpl2 implements SyncSettings {
    public SpaceDatabase database;

    public UserStateRepositoryImpl2(SpaceDatabase database) {
        this.database = database;
    }

    @Override
    public String getToken() {
        DbUserState page = database.userStateDao().query("assetPageToken");
        // A missing row and a null value both come back as an empty string, so getToken never
        // returns null.
        return (page != null && page.value != null) ? page.value : "";
    }

    @Override
    public void setToken(String token) {
        DbUserState item = new DbUserState();
        item.key = "assetPageToken";
        // Null is stored as an empty string, which getToken returns unchanged.
        item.value = token == null ? "" : token;
        this.database.userStateDao().insert(item);
    }
}
