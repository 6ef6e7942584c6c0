/*
 * Raw-typed Dagger factory. Its get() wraps the SpaceMemberRepository from its provider in a new
 * SpaceMemberStore on every call and returns it as a plain Object.
 */
package app.di.providers;

import app.space.repository.SpaceMemberRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory {

    public final Provider<SpaceMemberRepository> provider;

    public ProviderFactory(Provider<SpaceMemberRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new SpaceMemberStore(provider.get());
    }

}
