package app.space.repository

import app.di.providers.PostTask

/**
 * Holds pending PostTask items; saveTask and deleteTask change what tasks returns.
 */
interface SpaceTaskRepository {


    val tasks: List<PostTask>

    fun saveTask(postTask: PostTask)

    fun deleteTask(postTask: PostTask)

}
