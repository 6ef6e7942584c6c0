/*
 * Task listener for a list of strings, with failures reported through an ExceptionResult.
 */
package effect.callback;

import java.util.List;

import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.common.task.TaskListener;

public interface TagListListener extends TaskListener<List<String>> {
    void onFailure(ExceptionResult error);
}
