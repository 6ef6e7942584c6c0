package app.repository.impl;

import dagger.internal.Factory;

/**
 * Every get() returns a new SingletonImpl, despite the shared factory instance.
 */
public final class SingletonFactory implements Factory {
    public static final SingletonFactory instance = new SingletonFactory();

    @Override
    public Object get() {
        return new SingletonImpl();
    }
}
