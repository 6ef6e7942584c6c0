/*
 * Converts PostTask objects to and from DbPostTask rows. The asset list is the only field that
 * changes form: it is written as a JSON string and parsed back with Gson type information. Every
 * other field is copied under one column pairing used in both directions, for instance createTime
 * in fromSpace and retryCount in type. map is the list form of mapTo.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.PostTask
import app.util.JsonUtils
import cn.lorriren.share.entity.PostTaskAsset
import com.google.gson.reflect.TypeToken

object PostTaskMapper {

    fun mapTo(dbPostTask: DbPostTask): PostTask {
        // An anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so the JSON is read back as PostTaskAsset entries.
        val itemType = object : TypeToken<List<PostTaskAsset>>() {}.type
        return PostTask(
            taskId = dbPostTask.id,
            state = dbPostTask.state,
            createTime = dbPostTask.fromSpace,
            updateTime = dbPostTask.toSpace,
            totalAssets = JsonUtils.fromJson(dbPostTask.totalAssets, itemType),
            caption = dbPostTask.caption,
            totalSize = dbPostTask.publisherId,
            retryCount = dbPostTask.type,
            timestamp = dbPostTask.createdAt,
            autoStart = dbPostTask.useMobile
        )
    }

    fun mapToDb(postTask: PostTask): DbPostTask {
        return DbPostTask().apply {
            this.id = postTask.taskId
            this.state = postTask.state
            this.fromSpace = postTask.createTime
            this.toSpace = postTask.updateTime
            // Pairs with the fromJson call in mapTo, so a change to the asset element type must be
            // made on both sides.
            this.totalAssets = JsonUtils.toJson(postTask.totalAssets)
            this.caption = postTask.caption
            this.publisherId = postTask.totalSize
            this.type = postTask.retryCount
            this.createdAt = postTask.timestamp
            this.useMobile = postTask.autoStart
        }
    }

    fun map(dbPostTasks: List<DbPostTask>): List<PostTask> {
        return dbPostTasks.map {
            mapTo(it)
        }
    }
}
