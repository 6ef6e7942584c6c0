package app.space.repository

import app.di.providers.PostTask

/**
 * Holds pending PostTask items; saveTask and deleteTask change what getTasks returns.
 */
interface SpaceTaskRepository {


    fun getTasks(): List<PostTask>

    fun saveTask(postTask: PostTask)

    fun deleteTask(postTask: PostTask)

}
