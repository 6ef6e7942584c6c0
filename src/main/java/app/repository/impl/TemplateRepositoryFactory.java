package app.repository.impl;

import dagger.internal.Factory;

import moment.repository.AssetLoader;

/**
 * Stateless factory of the moment template loader; every get() returns a new loader.
 */
public final class TemplateRepositoryFactory implements Factory<AssetLoader> {
    public static final TemplateRepositoryFactory INSTANCE = new TemplateRepositoryFactory();

    @Override
    public AssetLoader get() {
        return new TemplateRepositoryImpl();
    }
}
