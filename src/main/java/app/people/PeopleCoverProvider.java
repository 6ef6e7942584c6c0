/*
 * Builds a PeopleMgr for Dagger's factory contract from five providers, calling each of them on
 * every get(). Because it implements the raw Factory type, get() is declared to return Object, and
 * users of the result must cast it.
 */
package app.people;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.ChangeRecorder;
import app.people.cover.db.CoverDao;
import app.people.cover.db.PeopleDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeopleCoverProvider implements Factory {
    /**
     * The wildcard types let providers of any CoverDao or PeopleDao subtype be passed in.
     * listProvider supplies a PeopleStore despite its name.
     */
    public final Provider<? extends CoverDao> coverDaoProvider;
    public final Provider<PeopleStore> listProvider;
    public final Provider<ChangeRecorder> extraProvider;
    public final Provider<AssetEntryMgr> sourceProvider;
    public final Provider<? extends PeopleDao> infoDaoProvider;

    public PeopleCoverProvider(
            Provider<? extends CoverDao> coverDaoProvider,
            Provider<PeopleStore> listProvider,
            Provider<ChangeRecorder> extraProvider,
            Provider<AssetEntryMgr> sourceProvider,
            Provider<? extends PeopleDao> infoDaoProvider) {
        this.coverDaoProvider = coverDaoProvider;
        this.listProvider = listProvider;
        this.extraProvider = extraProvider;
        this.sourceProvider = sourceProvider;
        this.infoDaoProvider = infoDaoProvider;
    }

    @Override
    public Object get() {
        // A new PeopleMgr is made per call. The arguments follow the constructor order: cover DAO,
        // people store, change recorder, entry manager, people DAO.
        return new PeopleMgr(
                this.coverDaoProvider.get(),
                this.listProvider.get(),
                this.extraProvider.get(),
                this.sourceProvider.get(),
                this.infoDaoProvider.get());
    }
}
