/*
 * Builds a PeopleStore for Dagger's factory contract from four providers, querying each on every
 * get() call. As a raw Factory, get() returns Object, so users of the result must cast it.
 */
package app.people;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.TagStore;
import app.people.cover.db.CoverDao;
import app.people.cover.db.PeopleDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeopleListProvider implements Factory {
    public final Provider<? extends CoverDao> coverDaoProvider;
    public final Provider<? extends PeopleDao> peopleDaoProvider;
    /**
     * assetDaoProvider supplies a TagStore, so wire it by type rather than by its name.
     */
    public final Provider<TagStore> assetDaoProvider;
    public final Provider<AssetEntryMgr> sourceProvider;

    public PeopleListProvider(
            Provider<? extends CoverDao> coverDaoProvider,
            Provider<? extends PeopleDao> peopleDaoProvider,
            Provider<TagStore> assetDaoProvider,
            Provider<AssetEntryMgr> sourceProvider) {
        this.coverDaoProvider = coverDaoProvider;
        this.peopleDaoProvider = peopleDaoProvider;
        this.assetDaoProvider = assetDaoProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Object get() {
        // A new PeopleStore per call, with arguments in constructor order: cover DAO, people DAO,
        // tag store, entry manager.
        return new PeopleStore(
                this.coverDaoProvider.get(),
                this.peopleDaoProvider.get(),
                this.assetDaoProvider.get(),
                this.sourceProvider.get());
    }
}
