/*
 * Keeps two user settings as string values in the user-state table, each under its own fixed key.
 * Each setter writes a new row through the DAO, and the replace-on-conflict insert overwrites the
 * earlier value. Each getter reads the row back and returns a default when the row is missing.
 */
package cn.lorriren.repository.persistent;

import app.domain.repository.UserStateRepository;

import cn.lorriren.repository.DbUserState;

public class UserStateRepositoryImpl implements UserStateRepository {
    public static final String HIDE_ASSETS_WHICH_ADDED_TO_ALBUM = "hideAssetsWhichAddedToAlbum";
    public static final String ASSET_FILTERS = "assetFilters";
    public SpaceDatabase db;

    public UserStateRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public boolean isHideAssetsWhichAddedToAlbum() {
        DbUserState dbUserState = db.userStateDao().query(HIDE_ASSETS_WHICH_ADDED_TO_ALBUM);
        // A missing row, a null value or any text other than "true" (compared ignoring case) gives
        // false.
        return dbUserState != null && Boolean.parseBoolean(dbUserState.value);
    }

    @Override
    public void setHideAssetsWhichAddedToAlbum(boolean b) {
        DbUserState dbUserState = new DbUserState();
        dbUserState.key = HIDE_ASSETS_WHICH_ADDED_TO_ALBUM;
        // Stores the flag as the text "true" or "false", which is what parseBoolean in the getter
        // reads back.
        dbUserState.value = b ? "true" : "false";
        db.userStateDao().insert(dbUserState);
    }

    @Override
    public String getAssetFilters() {
        DbUserState dbUserState = db.userStateDao().query(ASSET_FILTERS);
        // Returns null both when the setting was never written and when it was stored as null.
        return dbUserState != null ? dbUserState.value : null;
    }

    @Override
    public void setAssetFilters(String val) {
        DbUserState dbUserState = new DbUserState();
        dbUserState.key = ASSET_FILTERS;
        // The string is stored as given; a null value is written as SQL NULL.
        dbUserState.value = val;
        db.userStateDao().insert(dbUserState);
    }
}
