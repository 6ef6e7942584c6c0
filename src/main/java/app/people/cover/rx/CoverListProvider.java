/*
 * Dagger factory whose get() builds a new PeopleQuery from a PeopleStore, a TagStore and a
 * PeopleMgr, taken from the providers on each call. As a raw Factory, get() is declared to return
 * Object.
 */
package app.people.cover.rx;

import app.asset.entry.TagStore;
import app.people.PeopleMgr;
import app.people.PeopleStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverListProvider implements Factory {
    public final Provider<PeopleStore> coverSourceProvider;
    public final Provider<TagStore> assetDaoProvider;
    public final Provider<PeopleMgr> entryProvider;

    public CoverListProvider(
            Provider<PeopleStore> coverSourceProvider,
            Provider<TagStore> assetDaoProvider,
            Provider<PeopleMgr> entryProvider) {
        this.coverSourceProvider = coverSourceProvider;
        this.assetDaoProvider = assetDaoProvider;
        this.entryProvider = entryProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the PeopleQuery constructor: people store, tag store,
        // people manager. assetDaoProvider supplies the TagStore despite its name.
        return new PeopleQuery(
                this.coverSourceProvider.get(),
                this.assetDaoProvider.get(),
                this.entryProvider.get());
    }
}
