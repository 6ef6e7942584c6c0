/*
 * Converts Shortcut objects to and from rows of the SpaceDatabase shortcut DAO, and exposes that
 * DAO's change notifications as an RxJava Observable. Rows are written by upsert and removed by
 * the uri that the Shortcut computes, so delete needs that same uri string.
 */
package cn.lorriren.repository.persistent

import app.domain.repository.ShortcutStore
import cn.lorriren.domain.core.entity.Shortcut
import io.reactivex.Observable

class ShortcutRepositoryImpl(val db: SpaceDatabase) : ShortcutStore {
    override fun getAll(): List<Shortcut> {
        return db.shortcutDao().get().map {
            // The ArrayList constructor copies idStrList, so each returned Shortcut holds its own
            // list.
            Shortcut(
                it.type,
                it.name,
                it.idLong,
                ArrayList<String>(it.idStrList),
                it.idStr,
                it.createTime
            )
        }
    }

    override fun delete(uri: String) {
        db.shortcutDao().delete(uri)
    }

    override fun upsert(shortcut: Shortcut) {
        db.shortcutDao().upsert(
            DbShortcut().apply {
                type = shortcut.type
                idLong = shortcut.idLong
                name = shortcut.name
                idStrList = shortcut.idStrList
                idStr = shortcut.idStr
                // The stored uri comes from shortcut.getUri(), and that value is what delete(uri)
                // must later be given.
                uri = shortcut.getUri()
                createTime = shortcut.createTime
            }
        )
    }

    override fun getChange(): Observable<Int> {
        // Converts the DAO's Flowable into an Observable with the same emissions.
        return db.shortcutDao().change().toObservable()
    }
}
