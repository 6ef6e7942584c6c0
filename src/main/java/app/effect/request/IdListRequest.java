/*
 * Holds a flag, a list of ids and an ErrorResult. The constructor copies the ids into a fresh
 * list, so later changes to the caller's list do not show here.
 */
package app.effect.request;

import java.util.ArrayList;
import java.util.List;

import app.effect.common.task.BaseTaskResult;
import app.effect.common.task.ErrorResult;

public class IdListRequest extends BaseTaskResult {
    public boolean flag;
    public List<String> id;
    public ErrorResult callback;

    public IdListRequest(boolean flag, List<String> ids, ErrorResult callback) {
        this.id = new ArrayList();
        this.flag = flag;
        this.id.clear();
        // A null ids list makes addAll throw NullPointerException.
        this.id.addAll(ids);
        this.callback = callback;
    }
}
