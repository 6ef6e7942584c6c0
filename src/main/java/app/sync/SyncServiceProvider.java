/*
 * A Dagger factory that assembles a SyncManager from nine Providers. These supply a puller, a
 * pusher and a checker, the same types the sibling factories create, plus a ChangeRecorder, the
 * SyncAction repository, app state and flag signals, a SyncActionMapper and the space context.
 * Each get call resolves every Provider and returns a new SyncManager.
 */
package app.sync;

import app.asset.entry.ChangeRecorder;

import app.signal.AppStateSignal;

import app.signal.FlagHolder;

import app.space.SpaceContext;

import app.sync.repository.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncServiceProvider implements Factory<SyncManager> {
	public final Provider<SyncPuller> queue;
	public final Provider<SyncPusher> scheduler;
	public final Provider<SyncChecker> engine;
	public final Provider<ChangeRecorder> network;
	public final Provider<SyncRepository> repository;
	public final Provider<AppStateSignal> clock;
	public final Provider<FlagHolder> profile;
	public final Provider<SyncActionMapper> policy;
	public final Provider<SpaceContext> executor;

	public SyncServiceProvider(Provider<SyncPuller> queue, Provider<SyncPusher> scheduler, Provider<SyncChecker> engine, Provider<ChangeRecorder> network, Provider<SyncRepository> repository, Provider<AppStateSignal> clock, Provider<FlagHolder> profile, Provider<SyncActionMapper> policy, Provider<SpaceContext> executor) {
		this.queue = queue;
		this.scheduler = scheduler;
		this.engine = engine;
		this.network = network;
		this.repository = repository;
		this.clock = clock;
		this.profile = profile;
		this.policy = policy;
		this.executor = executor;
	}

	@Override public SyncManager get() {
		// The nine arguments are in SyncManager's constructor order. The fields named clock and
		// profile hold an AppStateSignal and a FlagHolder, so match them by type when editing.
		return new SyncManager(this.queue.get(), this.scheduler.get(), this.engine.get(), this.network.get(), this.repository.get(), this.clock.get(), this.profile.get(), this.policy.get(), this.executor.get());
	}
}
