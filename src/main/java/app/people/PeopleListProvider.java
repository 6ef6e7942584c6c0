package app.people;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.TagStore;
import app.people.cover.db.CoverDao;
import app.people.cover.db.PeopleDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new PeopleStore on every get(), pulling each dependency from its provider at call time.
 */
public final class PeopleListProvider implements b {
    public final a<CoverDao> coverDaoProvider;
    public final a<PeopleDao> peopleDaoProvider;
    public final a<TagStore> assetDaoProvider;
    public final a<AssetEntryMgr> sourceProvider;

    public PeopleListProvider(
            a<CoverDao> coverDaoProvider,
            a<PeopleDao> peopleDaoProvider,
            a<TagStore> assetDaoProvider,
            a<AssetEntryMgr> sourceProvider) {
        this.coverDaoProvider = coverDaoProvider;
        this.peopleDaoProvider = peopleDaoProvider;
        this.assetDaoProvider = assetDaoProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the PeopleStore constructor: cover DAO, people DAO, tag store,
        // asset manager.
        return new PeopleStore(
                this.coverDaoProvider.get(),
                this.peopleDaoProvider.get(),
                this.assetDaoProvider.get(),
                this.sourceProvider.get());
    }
}
