package app.push.cache;

import app.push.PushMessage;
import lib.store.StoreBase;

/**
 * a special store for push messages saved.
 *
 */
public interface ItemStore extends StoreBase {
	/**
	 * get push message from store by push id.
	 *
	 * @param pushId the push id of push message
	 * @return a push message object.
	 */
	public PushMessage findById(long pushId);

	/**
	 * if this store contains a push message
	 *
	 * @param name the name of push message
	 * @return true if exists, otherwise false.
	 */
	public boolean containsName(String name);

	/**
	 * Returns the stored state of the item, or a default when there is none.
	 */
	public int getState(PushMessage pushItem);

	/**
	 * Stores the item together with its state, replacing any earlier entry with the same id.
	 */
	public void setState(PushMessage item, int state);
}
