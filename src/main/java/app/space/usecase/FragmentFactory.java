package app.space.usecase;

import app.album.edit.AssetsEditUseCase;
import app.space.SpaceContext;
import app.core.space.repository.SpaceRemoteRepository;

import p.a.b;

import s.a.a;

/**
 * Each get builds a new DeleteAssetOnline; the argument order must match its constructor.
 */
public final class FragmentFactory implements b {

    public final a<AssetsEditUseCase> schedulerProvider;
    public final a<SpaceRemoteRepository> repositoryProvider;
    public final a<SpaceContext> dataProvider;

    public FragmentFactory(a<AssetsEditUseCase> schedulerProvider,
            a<SpaceRemoteRepository> repositoryProvider,
            a<SpaceContext> dataProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        return new DeleteAssetOnline(
                schedulerProvider.get(),
                repositoryProvider.get(),
                dataProvider.get()
        );
    }

}
