package app.backup.task;

import java.util.List;

import r.a.w.h_2;

/**
 * Stateless shared instance that runs validation on a list and passes it through.
 */
public final class TaskListValidator implements h_2 {
    public static final TaskListValidator INSTANCE = new TaskListValidator();

    private TaskListValidator() {
    }

    @Override
    public final Object apply(Object it) {
        // Validation runs first, so its checks apply before the same list object is handed on.
        BackupItemManager.validate((List) it);
        return (List) it;
    }
}
