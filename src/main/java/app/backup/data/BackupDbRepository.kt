/*
 * Maps backup tasks and items between the domain types and the database rows behind BackupDao,
 * with each override forwarding to DAO calls. Reads turn rows into domain objects through toTask
 * and toItem, and writes go the other way through toDbTask and toDbItem. The two Flowable methods
 * apply the same list conversion to every emission. Bulk deletes and state updates split their id
 * lists into batches of at most 900 per DAO call.
 */
package app.backup.data

import app.backup.repository.TaskRepository
import app.backup.task.BackupItem
import app.backup.task.BackupTask
import n.b.z.monitor.MonitorErrorEvent
import cn.lorriren.repository.persistent.BackupDao
import cn.lorriren.repository.persistent.DbBackupItem
import cn.lorriren.repository.persistent.DbBackupItemRelation
import cn.lorriren.repository.persistent.DbBackupTask
import cn.lorriren.repository.persistent.SpaceDatabase
import io.reactivex.Flowable

class BackupDbRepository(database: SpaceDatabase) : TaskRepository {
    /**
     * Taken once from the database at construction; every method here shares it.
     */
    private var backupDao: BackupDao = database.backupDao()

    override fun insertItem(item: BackupItem) {
        backupDao.itemInsert(listOf(item.toDbItem()))
    }

    override fun getTask(taskId: Long): BackupTask? {
        return backupDao.taskGet(taskId).toTask()
    }

    override fun removeItemsByAssets(assets: List<String>) {
        // Each DAO call gets at most 900 asset ids, so 2000 ids become three deletes of 900, 900
        // and 200, and an empty list makes no call.
        assets.chunked(900).forEach {
            backupDao.itemDelete(it)
        }
    }

    override fun getTaskItems(taskId: Long): List<BackupItem> {
        return backupDao.getTaskItems(taskId).toItems()
    }

    override fun getTasks(): List<BackupTask> {
        val tasks = backupDao.taskGet()
        // Null rows from the DAO are dropped rather than returned.
        return tasks.mapNotNull { it?.toTask() }
    }

    override fun selectNoTaskAssets(): List<String> {
        return backupDao.selectNoTaskAssets()
    }

    override fun insertItems(items: List<BackupItem>) {
        backupDao.itemInsert(items.toDbItems())
    }

    override fun getItemByKey(assetId: String): BackupItem? {
        return backupDao.itemGet(assetId).toItem()
    }

    override fun insertTask(backupTask: BackupTask) {
        backupDao.taskInsert(backupTask.toDbTask())
    }

    override fun updateTask(backupTask: BackupTask) {
        backupDao.taskUpdate(backupTask.toDbTask())
    }

    /**
     * Only writes task-to-asset relation rows, one per item keyed by taskId and assetId, in a
     * single insert; item rows are not inserted or changed here.
     */
    override fun replaceItems(taskId: Long, items: List<BackupItem>) {
        val relations = mutableListOf<DbBackupItemRelation>()
        for (item in items) {
            relations.add(DbBackupItemRelation(taskId, item.assetId))
        }
        backupDao.relationInsert(relations)
    }

    override fun updateItems(items: List<BackupItem>) {
        backupDao.itemsUpdate(items.toDbItems())
    }

    override fun clearAll() {
        backupDao.deleteAll()
    }

    override fun countByState(backupState: Int): Int {
        return backupDao.itemCount(backupState)
    }

    override fun deleteTask(taskId: Long) {
        backupDao.taskDelete(taskId)
    }

    override fun getItemsByLimit(state: Int, limit: Int): List<BackupItem> {
        return backupDao.itemQuery(state, limit).toItems()
    }

    override fun updateStates(items: List<String>, state: Int) {
        // Batched the same way as removeItemsByAssets, so a large update runs as several DAO
        // calls.
        items.chunked(900).forEach {
            backupDao.itemUpdateState(it, state)
        }
    }

    override fun findIdByKey(assetId: String): Long? {
        return backupDao.getAssetTasks(assetId)
    }

    override fun observeItems(): Flowable<List<BackupItem>> {
        return backupDao.itemGetOb()
            .map { items -> items.toItems() }
    }

    override fun observeItemsByState(state: Int): Flowable<List<BackupItem>> {
        return backupDao.itemGetOb(state)
            .map { items -> items.toItems() }
    }

    private fun DbBackupTask?.toTask(): BackupTask? {
        // Fields are passed by position, so this and toDbTask must keep the same constructor
        // order.
        return this?.run { BackupTask(id, type, state, holdReason, event) }
    }

    private fun DbBackupItem?.toItem(): BackupItem? {
        return this?.run {
            BackupItem(assetId, resourcePath).also { item ->
                item.state = state
                // A code of 0 or below means no error, so error keeps its constructed value; a
                // null humanMsg becomes an empty message.
                if (errorCode > 0) {
                    item.error = MonitorErrorEvent(errorCode, humanMsg ?: "")
                }
            }
        }
    }

    private fun BackupItem.toDbItem(): DbBackupItem {
        // A missing message is stored as empty text, so with the errorCode check in toItem, an
        // item saved with code 0 reads back with no error.
        return DbBackupItem(assetId, resourcePath, state, errorCode(), humanMsg() ?: "")
    }

    private fun List<DbBackupItem>.toItems(): List<BackupItem> {
        val items = mutableListOf<BackupItem>()
        forEach {
            val item = it.toItem()
            item?.let { i -> items.add(i) }
        }
        return items
    }

    private fun List<BackupItem>.toDbItems(): List<DbBackupItem> {
        val items = mutableListOf<DbBackupItem>()
        forEach {
            items.add(it.toDbItem())
        }
        return items
    }

    private fun BackupTask.toDbTask(): DbBackupTask {
        return DbBackupTask(id, type, state, holdReason, event)
    }
}
