package app.di.modules.factories;

import app.asset.entry.AssetStore;

import p.a.b;

import s.a.a;

/**
 * Produces a SpaceRemoteDataSource backed by the AssetStore provider; the module reference is kept
 * but unused here.
 */
public final class ModuleFactory implements b {

    public final StoreModule module;
    public final a<AssetStore> provider;

    public ModuleFactory(StoreModule module, a<AssetStore> executorProvider) {
        this.module = module;
        this.provider = executorProvider;
    }

    @Override
    public Object get() {
        SpaceRemoteDataSource dataSource = new SpaceRemoteDataSource(provider.get());
        // Guards the non-null contract of the provided value.
        o.t.a.i.l.d.a(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return dataSource;
    }

}
