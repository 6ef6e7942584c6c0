/*
 * Task listener whose result is a HashMap from string keys to string values.
 */
package effect.callback;

import java.util.HashMap;

import app.effects.manager.sdk.core.common.task.TaskListener;

public interface TagMapListener extends TaskListener<HashMap<String, String>> {
}
