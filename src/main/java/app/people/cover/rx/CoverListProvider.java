package app.people.cover.rx;

import app.asset.entry.TagStore;
import app.people.PeopleMgr;
import app.people.PeopleStore;

import p.a.b;

import s.a.a;

/**
 * Builds a new PeopleQuery on every get(); the order of arguments must match its constructor.
 */
public final class CoverListProvider implements b {
    public final a<PeopleStore> coverSourceProvider;
    public final a<TagStore> assetDaoProvider;
    public final a<PeopleMgr> entryProvider;

    public CoverListProvider(
            a<PeopleStore> coverSourceProvider,
            a<TagStore> assetDaoProvider,
            a<PeopleMgr> entryProvider) {
        this.coverSourceProvider = coverSourceProvider;
        this.assetDaoProvider = assetDaoProvider;
        this.entryProvider = entryProvider;
    }

    @Override
    public Object get() {
        // Each dependency comes from its provider at call time.
        return new PeopleQuery(
                this.coverSourceProvider.get(),
                this.assetDaoProvider.get(),
                this.entryProvider.get());
    }
}
