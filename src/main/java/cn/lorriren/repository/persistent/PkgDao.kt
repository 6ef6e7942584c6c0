/*
 * Declares DbPkg access: lookups, a Flowable of all rows, bulk insert and deletion by ids.
 */
package cn.lorriren.repository.persistent

import io.reactivex.Flowable

interface PkgDao {
    fun getAll(): List<DbPkg>

    fun getByKey(key: String): List<DbPkg>

    fun get(id: Long): DbPkg?

    fun observeAll(): Flowable<List<DbPkg>>

    fun insert(pkgs: List<DbPkg>)

    fun delete(ids: Array<Long>)
}
