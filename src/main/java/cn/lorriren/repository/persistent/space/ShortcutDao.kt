/*
 * Declares the storage operations on DbShortcut rows: read all, upsert one, delete by String key,
 * and a Flowable of Int change stream.
 */
package cn.lorriren.repository.persistent.space

import cn.lorriren.repository.persistent.DbShortcut
import io.reactivex.Flowable

interface ShortcutDao {
    fun get(): List<DbShortcut>

    fun upsert(shortcut: DbShortcut)

    fun delete(key: String)

    fun change(): Flowable<Int>
}
