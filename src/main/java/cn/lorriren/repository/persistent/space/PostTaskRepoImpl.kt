/*
 * Implements SpaceTaskRepository by passing PostTask objects through PostTaskMapper to the
 * postTaskDao of the given SpaceDatabase, and mapping rows back to PostTask on every read.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.PostTask
import app.space.repository.SpaceTaskRepository
import cn.lorriren.repository.persistent.SpaceDatabase
import io.reactivex.Observable

class PostTaskRepoImpl(val db: SpaceDatabase) : SpaceTaskRepository {

    override fun getTasks(): List<PostTask> {
        return PostTaskMapper.map(db.postTaskDao().get())
    }

    override fun deleteTask(postTask: PostTask) {
        db.postTaskDao().delete(PostTaskMapper.mapToDb(postTask))
    }

    override fun saveTask(postTask: PostTask) {
        db.postTaskDao().save(PostTaskMapper.mapToDb(postTask))
    }

    fun getIdleTasks(): List<PostTask> {
        // Only rows whose state column equals 0 are returned, so this works only for tasks that
        // were saved with that state value.
        val list = db.postTaskDao().getByState(0)
        return PostTaskMapper.map(list)
    }

    fun taskChange(): Observable<Int> {
        // Exposes the DAO's change stream as an RxJava Observable of Int, so callers subscribe
        // without touching the DAO type.
        return db.postTaskDao().taskChange().toObservable()
    }
}
