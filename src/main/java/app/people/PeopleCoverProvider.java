package app.people;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.ChangeRecorder;
import app.people.cover.db.CoverDao;
import app.people.cover.db.PeopleDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new PeopleMgr on every get(); each dependency is pulled from its provider at that
 * moment, so scoping is up to those providers.
 */
public final class PeopleCoverProvider implements b {
    public final a<CoverDao> coverDaoProvider;
    public final a<PeopleStore> listProvider;
    public final a<ChangeRecorder> extraProvider;
    public final a<AssetEntryMgr> sourceProvider;
    public final a<PeopleDao> infoDaoProvider;

    public PeopleCoverProvider(
            a<CoverDao> coverDaoProvider,
            a<PeopleStore> listProvider,
            a<ChangeRecorder> extraProvider,
            a<AssetEntryMgr> sourceProvider,
            a<PeopleDao> infoDaoProvider) {
        this.coverDaoProvider = coverDaoProvider;
        this.listProvider = listProvider;
        this.extraProvider = extraProvider;
        this.sourceProvider = sourceProvider;
        this.infoDaoProvider = infoDaoProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the PeopleMgr constructor: cover DAO, people store, change
        // recorder, asset manager, people DAO.
        return new PeopleMgr(
                this.coverDaoProvider.get(),
                this.listProvider.get(),
                this.extraProvider.get(),
                this.sourceProvider.get(),
                this.infoDaoProvider.get());
    }
}
