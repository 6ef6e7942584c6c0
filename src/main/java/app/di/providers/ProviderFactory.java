package app.di.providers;

import app.space.repository.SpaceMemberRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new SpaceMemberStore on every get call; nothing is cached.
 */
public final class ProviderFactory implements b {

    public final a<SpaceMemberRepository> provider;

    public ProviderFactory(a<SpaceMemberRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new SpaceMemberStore(provider.get());
    }

}
