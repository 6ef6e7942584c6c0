/*
 * Pairs a list of ids with a list of PushFailureResult entries.
 */
package app.sync;

import java.util.List;

public class SyncBatch {
    public List<Long> ids;
    public List<PushFailureResult> actions;
}
