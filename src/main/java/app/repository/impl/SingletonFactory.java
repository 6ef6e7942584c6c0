package app.repository.impl;

import p.a.b;

/**
 * Every get() returns a new SingletonImpl, despite the shared factory instance.
 */
public final class SingletonFactory implements b {
    public static final SingletonFactory instance = new SingletonFactory();

    @Override
    public Object get() {
        return new SingletonImpl();
    }
}
