package app.sync;

import app.asset.entry.ChangeRecorder;

import app.signal.AppStateSignal;

import app.signal.FlagHolder;

import app.space.SpaceContext;

import app.sync.repository.SyncRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncManager on every get call. The field names do not match the types they hold, so
 * the constructor order is the contract: puller, pusher, checker, change recorder, repository, app
 * state signal, flag holder, action mapper, space context.
 */
public final class SyncServiceProvider implements b {
	public final a<SyncPuller> queue;
	public final a<SyncPusher> scheduler;
	public final a<SyncChecker> engine;
	public final a<ChangeRecorder> network;
	public final a<SyncRepository> repository;
	public final a<AppStateSignal> clock;
	public final a<FlagHolder> profile;
	public final a<SyncActionMapper> policy;
	public final a<SpaceContext> executor;

	public SyncServiceProvider(a<SyncPuller> queue, a<SyncPusher> scheduler, a<SyncChecker> engine, a<ChangeRecorder> network, a<SyncRepository> repository, a<AppStateSignal> clock, a<FlagHolder> profile, a<SyncActionMapper> policy, a<SpaceContext> executor) {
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

	@Override public Object get() {
		return new SyncManager(this.queue.get(), this.scheduler.get(), this.engine.get(), this.network.get(), this.repository.get(), this.clock.get(), this.profile.get(), this.policy.get(), this.executor.get());
	}
}
