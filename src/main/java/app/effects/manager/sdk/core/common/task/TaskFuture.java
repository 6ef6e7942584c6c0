package app.effects.manager.sdk.core.common.task;

/**
 * The pending result of an effect task.
 */
public interface TaskFuture<T> {
}
