/*
 * Reads post tasks, optionally filtered by state, saves and deletes them, and streams change
 * signals.
 */
package cn.lorriren.repository.persistent.space

import io.reactivex.Flowable

interface PostTaskDao {
    fun get(): List<DbPostTask>

    fun getByState(state: Int): List<DbPostTask>

    fun save(task: DbPostTask)

    fun delete(task: DbPostTask)

    fun taskChange(): Flowable<Int>
}
