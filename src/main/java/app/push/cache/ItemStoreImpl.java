/*
 * In-memory ItemStore that maps each push id to a pair of the message and its integer state.
 * setState inserts or replaces the pair, so a message is stored only once a state is set for it.
 * findById and getState look up by id, while containsName scans every entry.
 */
package app.push.cache;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.push.PushMessage;

/**
 * a simple in-memory store implementation, keyed by push id
 *
 */
public class ItemStoreImpl implements ItemStore {
	/**
	 * A ConcurrentHashMap lets several threads read and write without external locking; a later
	 * setState for the same id overwrites the earlier message and state.
	 */
	public final Map<Long, Pair<PushMessage, Integer>> entries;

	public ItemStoreImpl() {
		this.entries = new ConcurrentHashMap<>();
	}

	@Override
	public boolean containsName(String name) {
		Iterator<Map.Entry<Long, Pair<PushMessage, Integer>>> iterator = entries.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, Pair<PushMessage, Integer>> entry = iterator.next();
			Pair<PushMessage, Integer> value = entry.getValue();
			if (value != null && value.first != null && TextUtils.equals(value.first.name.toString(), name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public PushMessage findById(long pushId) {
		Pair<PushMessage, Integer> messagePair = this.entries.get(pushId);
		return messagePair != null ? messagePair.first : null;
	}

	@Override
	public int getState(PushMessage pushItem) {
		if (pushItem == null) {
			return 0;
		}

		Pair<PushMessage, Integer> messagePair = this.entries.get(pushItem.id);
		// An id with no entry reports state 0, the same value returned for a null item.
		return messagePair == null ? 0 : messagePair.second;
	}

	@Override
	public void setState(PushMessage item, int state) {
		this.entries.put(item.id, new Pair<>(item, state));
	}
}
