/*
 * Checks how SyncPusher drains an in-memory queue of pending actions through a stubbed remote that
 * returns the same accepted ids and failures on every call. The pusher reads actions from Queue,
 * sends them with the space from space(), and hands ids back to Queue.delete. The tests then check
 * which ids were deleted, that nothing is left pending and, in the first case, the status on the
 * pusher's state subject.
 */
package app.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.space.SpaceContext;
import app.sync.PushFailureResult;
import app.sync.SyncAction;
import app.sync.SyncBatch;
import app.sync.SyncPusher;
import app.sync.SyncState;
import app.sync.repository.RemoteChangeRepository;
import app.sync.repository.SyncRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncPusherTest {

    /** Queue of pending actions that records what was deleted. */
    static class Queue implements SyncRepository {
        /**
         * Actions in insertion order; delete removes from here by id.
         */
        final List<SyncAction> pending = new ArrayList<>();
        /**
         * Every id passed to delete, in call order, including ids that were never pending.
         */
        final List<Long> deleted = new ArrayList<>();

        @Override public void insert(List<SyncAction> action) { pending.addAll(action); }
        @Override public List<SyncAction> get(int limit) {
            // Returns a copy of the first limit entries, because a raw subList view would fail on
            // access once delete changes the backing list; limit 5 with 2 pending gives both.
            return new ArrayList<>(pending.subList(0, Math.min(limit, pending.size())));
        }
        @Override public boolean delete(List<Long> ids) {
            // Records ids before removing them and always reports success, so the pusher never
            // sees a failed delete.
            deleted.addAll(ids);
            pending.removeIf(a -> ids.contains(a.id));
            return true;
        }
        @Override public boolean hasPending() { return !pending.isEmpty(); }
    }

    /**
     * Builds an action with only its id and sync flag set.
     */
    static SyncAction action(long id) {
        SyncAction a = new SyncAction();
        a.id = id;
        a.sync = true;
        return a;
    }

    /**
     * The stub ignores the actions and space it is given: ok becomes the accepted ids and failed
     * the failure list of each batch.
     */
    static RemoteChangeRepository remote(List<Long> ok, List<PushFailureResult> failed) {
        return new RemoteChangeRepository() {
            @Override public SyncBatch pushChanges(List<? extends SyncAction> actions, long spaceId) {
                SyncBatch b = new SyncBatch();
                b.ids = ok;
                b.actions = failed;
                return b;
            }
            @Override public Object fetchValue(String key, long spaceId) { return null; }
        };
    }

    static SpaceContext space() {
        return new SpaceContext(SpaceContext.SpaceType.MY, "u1", 0L, "");
    }

    @Test
    public void pushDeletesAcceptedActionsAndEndsDone() throws Exception {
        Queue queue = new Queue();
        queue.insert(Arrays.asList(action(1), action(2)));
        // The remote accepts both ids and reports no failures.
        SyncPusher pusher = new SyncPusher(queue, remote(Arrays.asList(1L, 2L), Collections.emptyList()), space());

        // The argument 2 lets both queued actions go out in one push.
        pusher.push(2);

        // The accepted ids are deleted in the order the remote listed them.
        assertEquals(Arrays.asList(1L, 2L), queue.deleted);
        assertTrue(queue.pending.isEmpty());
        // An empty queue after deletion leaves the state subject at DONE.
        assertEquals(SyncState.SyncStatus.DONE, pusher.getStateSubject().getValue().status);
    }

    @Test
    public void failedActionsAreDroppedOnceRetriesRunOut() throws Exception {
        Queue queue = new Queue();
        queue.insert(Collections.singletonList(action(7)));
        SyncPusher pusher = new SyncPusher(queue,
                remote(Collections.emptyList(), Collections.singletonList(new PushFailureResult(7L, 500, "bad"))),
                space());

        // With 0 passed, the single failure with status 500 is expected to be dropped rather than
        // kept for another try.
        pusher.push(0);

        // The rejected action is deleted even though the remote accepted nothing.
        assertEquals(Collections.singletonList(7L), queue.deleted);
        assertTrue(queue.pending.isEmpty());
    }
}
