package app.login.model;

import p.a.b;

/**
 * Stateless singleton that returns a new LoginDelegate on every get call.
 */
public final class ProfileStoreFactory implements b {
	public static final ProfileStoreFactory INSTANCE = new ProfileStoreFactory();

	@Override public Object get() {
		return new LoginDelegate();
	}
}
