/*
 * Default deleteAll for the given dao: clears relations, then tasks, then items, in that order.
 */
package app.repository.backup;

import cn.lorriren.repository.persistent.BackupDao;

public final class BackupDaoDefaults {
    public static void $default$deleteAll(BackupDao dao) {
        dao.clearRelations();
        dao.clearTasks();
        dao.clearItems();
    }
}
