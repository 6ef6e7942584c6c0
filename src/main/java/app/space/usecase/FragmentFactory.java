/*
 * Dagger factory for DeleteAssetOnline. Each get() takes one AssetsEditUseCase, one
 * SpaceRemoteRepository and one SpaceContext from its providers and passes them, in that order, to
 * a new instance.
 */
package app.space.usecase;

import app.album.edit.AssetsEditUseCase;
import app.space.SpaceContext;
import app.space.repository.SpaceRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentFactory implements Factory<DeleteAssetOnline> {

    public final Provider<AssetsEditUseCase> schedulerProvider;
    public final Provider<SpaceRemoteRepository> repositoryProvider;
    public final Provider<SpaceContext> dataProvider;

    public FragmentFactory(Provider<AssetsEditUseCase> schedulerProvider,
            Provider<SpaceRemoteRepository> repositoryProvider,
            Provider<SpaceContext> dataProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public DeleteAssetOnline get() {
        // The providers are read on every call, so each DeleteAssetOnline receives whatever
        // instances those providers hand out at that moment.
        return new DeleteAssetOnline(
                schedulerProvider.get(),
                repositoryProvider.get(),
                dataProvider.get()
        );
    }

}
