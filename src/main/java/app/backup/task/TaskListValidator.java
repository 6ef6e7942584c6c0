/*
 * RxJava function, used through its single instance, that returns a list of AssetChange unchanged
 * as an Iterable. It throws NullPointerException first if the list is null.
 */
package app.backup.task;

import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;

public final class TaskListValidator implements Function<List<AssetChange>, Iterable<AssetChange>> {
    public static final TaskListValidator instance = new TaskListValidator();

    private TaskListValidator() {
    }

    @Override
    public final Iterable<AssetChange> apply(List<AssetChange> it) {
        Objects.requireNonNull(it);
        return it;
    }
}
