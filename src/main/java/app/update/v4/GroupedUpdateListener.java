/*
 * Fans out update events from one combined check to several UpdateEventListeners, each subscribed
 * to keys of the form accessKey-group. Check callbacks build a filtered copy of the result maps
 * for each listener. Per-package callbacks are forwarded only to listeners holding a key whose
 * access key equals the package's and whose group appears in the package's getFrom().
 * onCheckSuccess also counts matching packages per key in groupCounts; each onUpdateSuccess or
 * onUpdateFailed lowers that count and calls onUpdateFinish on the listener when it reaches zero,
 * so the check callback must come before the update callbacks.
 */
package app.update.v4;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.gecko.update.listener.UpdateEventListener;

public class GroupedUpdateListener extends UpdateEventListener {

    /**
     * Maps each listener to its subscribed keys. Each key is split on '-' into the access key
     * (index 0) and the group (index 1). A key without a dash throws
     * ArrayIndexOutOfBoundsException, and an access key containing a dash is cut at its first
     * dash.
     */
    public Map<UpdateEventListener, Set<String>> listenerGroups;

    /**
     * Counts packages still outstanding per key. onCheckSuccess fills it and the success and
     * failure callbacks count it down. Nothing in this class resets it, so counts left from an
     * earlier check carry over.
     */
    public Map<String, Integer> groupCounts = new HashMap<>();

    public GroupedUpdateListener(Map<UpdateEventListener, Set<String>> listenerGroups) {
        this.listenerGroups = listenerGroups;
    }

    @Override
    public void onCheckSuccess(Map<String, List<Pair<String, Long>>> checkResult, Map<String, List<UpdatePackage>> updatePackages) {
        // Each listener gets its own pair of maps holding only the access keys it subscribed to.
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            Set<String> keys = listenerEntry.getValue();
            Map<String, List<Pair<String, Long>>> groupCheckResult = new HashMap<>();
            Map<String, List<UpdatePackage>> groupUpdatePackages = new HashMap<>();
            for (String key : keys) {
                // For the key ak1-default, the access key is ak1 and the group is default.
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                // Copies the check result entry as it is, putting null when the access key is
                // missing from checkResult.
                groupCheckResult.put(accessKey, checkResult.get(accessKey));
                List<UpdatePackage> updatePackages1 = updatePackages.get(accessKey);
                // When there are no packages for this access key, the listener gets a null list
                // rather than an empty one.
                if (updatePackages1 == null || updatePackages1.isEmpty()) {
                    groupUpdatePackages.put(accessKey, null);
                } else {
                    ArrayList<UpdatePackage> selectedPackages = new ArrayList<>();
                    for (UpdatePackage updatePackage :
                            updatePackages1) {
                        // A package counts for a key only if its getFrom() contains that key's
                        // group; two matching packages for ak1-default raise the count to 2.
                        if (updatePackage.getFrom().contains(group)) {
                            selectedPackages.add(updatePackage);
                            // The count is kept per key string, so two listeners subscribed to the
                            // same key both add to one entry. Each update callback then lowers it
                            // once per such listener, so the totals still match.
                            if (groupCounts.containsKey(key)) {
                                Integer count = groupCounts.get(key);
                                groupCounts.put(key, ++count);
                            } else {
                                groupCounts.put(key, 1);
                            }
                        }
                    }
                    // Keys that share an access key, such as ak1-a and ak1-b, merge their selected
                    // packages into one list under ak1. A package matching both groups appears in
                    // that list twice.
                    List<UpdatePackage> accessKeyGroupList = groupUpdatePackages.get(accessKey);
                    if (accessKeyGroupList != null) {
                        accessKeyGroupList.addAll(selectedPackages);
                    } else {
                        groupUpdatePackages.put(accessKey, selectedPackages);
                    }
                }
            }
            // Called even when every list in the maps is null or empty.
            listenerEntry.getKey().onCheckSuccess(groupCheckResult, groupUpdatePackages);
        }
    }

    @Override
    public void onActivateSuccess(UpdatePackage updatePackage) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            // A listener holding two keys that both match the package is called once per matching
            // key; the per-package forwarders below follow the same rule.
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onActivateSuccess(updatePackage);
                }
            }
        }
    }

    @Override
    public void onUpdateStart(UpdatePackage updatePackage) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onUpdateStart(updatePackage);
                }
            }
        }
    }

    @Override
    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onActivateFail(updatePackage, throwable);
                }
            }
        }
    }

    @Override
    public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onUpdateFailed(updatePackage, throwable);
                    // Failure also counts as completion: after forwarding, the key's count drops,
                    // and onUpdateFinish fires when it reaches zero.
                    if (decrementGroupCount(key)) {
                        listenerEntry.getKey().onUpdateFinish();
                    }
                }
            }
        }
    }

    /**
     * @return 该 key 下的更新包是否全部完成
     */
    public final boolean decrementGroupCount(String key) {
        // Expects onCheckSuccess to have counted this key first; a missing entry unboxes null and
        // throws NullPointerException. With a count of 2, the first call stores 1 and returns
        // false, and the second stores 0 and returns true.
        int  count = groupCounts.get(key);
        count--;
        groupCounts.put(key, count);
        return count == 0;
    }

    @Override
    public void onCheckFail(Map<String, List<Pair<String, Long>>> checkResult, Throwable throwable) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            Set<String> keys = listenerEntry.getValue();
            // The failure paths filter the check result only by access key; the group part of each
            // key is ignored.
            Map<String, List<Pair<String, Long>>> groupCheckResult = new HashMap<>();
            for (String key : keys) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                groupCheckResult.put(accessKey, checkResult.get(accessKey));
            }
            listenerEntry.getKey().onCheckFail(groupCheckResult, throwable);
        }
    }

    @Override
    public void onCheckFailWithStatus(int status, Map<String, List<Pair<String, Long>>> checkResult, Throwable throwable) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            Set<String> keys = listenerEntry.getValue();
            Map<String, List<Pair<String, Long>>> groupCheckResult = new HashMap<>();
            for (String key : keys) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                groupCheckResult.put(accessKey, checkResult.get(accessKey));
            }
            // The status code is passed unchanged to every listener.
            listenerEntry.getKey().onCheckFailWithStatus(status, groupCheckResult, throwable);
        }
    }

    @Override
    public void onDownloadSuccess(UpdatePackage updatePackage) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onDownloadSuccess(updatePackage);
                }
            }
        }
    }

    @Override
    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onDownloadFail(updatePackage, throwable);
                }
            }
        }
    }

    @Override
    public void onUpdateSuccess(UpdatePackage updatePackage, long v) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            for (String key : listenerEntry.getValue()) {
                String[] groupArray = key.split("-");
                String accessKey = groupArray[0];
                String group = groupArray[1];
                if (!updatePackage.getFrom().contains(group)) {
                    continue;
                }
                if (updatePackage.getAccessKey().equals(accessKey)) {
                    listenerEntry.getKey().onUpdateSuccess(updatePackage, v);
                    // Same countdown as in onUpdateFailed: the listener's onUpdateFinish fires
                    // once every package counted for this key has either succeeded or failed.
                    if (decrementGroupCount(key)) {
                        listenerEntry.getKey().onUpdateFinish();
                    }
                }
            }
        }
    }

    /**
     * Forwards to every listener regardless of groupCounts, so a listener can also receive
     * onUpdateFinish from the per-key countdown.
     */
    @Override
    public void onUpdateFinish() {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            listenerEntry.getKey().onUpdateFinish();
        }
    }

    @Override
    public void onCheckRequest(String checkVersionUrl) {
        for (Map.Entry<UpdateEventListener, Set<String>> listenerEntry :
                listenerGroups.entrySet()) {
            // The check request URL goes to every listener without filtering.
            listenerEntry.getKey().onCheckRequest(checkVersionUrl);
        }
    }
}
