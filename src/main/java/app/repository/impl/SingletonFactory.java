package app.repository.impl;

import dagger.internal.Factory;

/**
 * Every get() returns a new TemplateRepositoryImpl, despite the shared factory instance.
 */
public final class SingletonFactory implements Factory<TemplateRepositoryImpl> {
    public static final SingletonFactory instance = new SingletonFactory();

    @Override
    public TemplateRepositoryImpl get() {
        return new TemplateRepositoryImpl();
    }
}
