/*
 * Callable that runs one InitScheduler task for a given stage through InitScheduler.runTask, then
 * returns that same task object as its result.
 */
package app.init;

import java.util.concurrent.Callable;

public final class LoadCallable implements Callable {
    private final InitScheduler.Task task;
    private final InitScheduler.Stage stage;

    public LoadCallable(InitScheduler.Task task, InitScheduler.Stage stage) {
        this.task = task;
        this.stage = stage;
    }

    @Override
    public final Object call() {
        InitScheduler.Task task = this.task;
        InitScheduler.runTask(task, this.stage);
        // The returned value is the task instance given at construction, not something computed by
        // runTask.
        return task;
    }
}
