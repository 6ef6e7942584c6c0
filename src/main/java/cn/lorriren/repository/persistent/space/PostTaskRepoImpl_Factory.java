/*
 * Supplies PostTaskRepoImpl instances for Dagger: each get() takes a SpaceDatabase from the
 * provider and builds a new repository, so nothing is cached here.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostTaskRepoImpl_Factory implements Factory<PostTaskRepoImpl> {
    public final Provider<SpaceDatabase> arg0Provider;

    public PostTaskRepoImpl_Factory(Provider<SpaceDatabase> arg0Provider) {
        this.arg0Provider = arg0Provider;
    }

    @Override
    public PostTaskRepoImpl get() {
        return provideInstance(arg0Provider);
    }

    public static PostTaskRepoImpl provideInstance(Provider<SpaceDatabase> arg0Provider) {
        return new PostTaskRepoImpl(arg0Provider.get());
    }

    /**
     * create only wraps the provider, while newPostTaskRepoImpl builds a repository directly from
     * a database already at hand.
     */
    public static PostTaskRepoImpl_Factory create(Provider<SpaceDatabase> arg0Provider) {
        return new PostTaskRepoImpl_Factory(arg0Provider);
    }

    public static PostTaskRepoImpl newPostTaskRepoImpl(SpaceDatabase arg0) {
        return new PostTaskRepoImpl(arg0);
    }
}
