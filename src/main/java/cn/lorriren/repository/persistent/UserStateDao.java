/*
 * Defines the two operations on stored user-state rows: inserting a row and looking one up by its
 * key.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.repository.DbUserState;

public abstract class UserStateDao {
    public abstract long insert(DbUserState dbUserState);

    public abstract DbUserState query(String key);
}
