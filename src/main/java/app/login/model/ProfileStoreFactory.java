/*
 * A Dagger factory whose shared INSTANCE returns a new LoginDelegate on each get call and needs no
 * dependencies.
 */
package app.login.model;

import dagger.internal.Factory;

public final class ProfileStoreFactory implements Factory<LoginDelegate> {
	public static final ProfileStoreFactory INSTANCE = new ProfileStoreFactory();

	@Override public LoginDelegate get() {
		return new LoginDelegate();
	}
}
