/*
 * Supplies moment screens with a live list of moment entries, cover and asset lookups,
 * single-moment lookups and a bulk delete. loadMoments reads moments from the recommender's
 * repository by priority, groups them by type and flattens the groups in order into one list. It
 * then re-emits that list whenever the asset-entry stream fires, dropping moments that have no
 * assets, and passes on at most the latest result per second. Asset lookups go through the use
 * case's asset repository and keep only entries that exist in the cloud or locally.
 */
package app.moment.factory;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.util.CommonHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.album.edit.AssetEntryUseCase;
import app.moment.Moment;
import app.moment.MomentEntry;
import app.space.SpaceContext;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class MomentManager {
    public AssetEntryMgr database;
    public EntryHolder entryHolder;
    public AssetEntryUseCase settings;
    public StoreHolder storeHolder;
    public MomentRecommender repository;

    /**
     * SpaceContext, AssetQueryMgr and ConfigHolder are accepted but not stored; only the other
     * five collaborators are kept in fields.
     */
    public MomentManager(SpaceContext spaceContext, MomentRecommender momentRecommender, AssetEntryMgr assetEntryMgr, StoreHolder storeHolder, AssetQueryMgr assetQueryMgr, ConfigHolder configHolder, EntryHolder entryHolder, AssetEntryUseCase assetEntryUseCase) {
        this.repository = momentRecommender;
        this.database = assetEntryMgr;
        this.storeHolder = storeHolder;
        this.entryHolder = entryHolder;
        this.settings = assetEntryUseCase;
    }

    public Observable<List<MomentEntry>> loadMoments() {
        MomentRecommender repository = this.repository;
        // The priority order from the repository survives grouping, because each list of groups is
        // concatenated in sequence below.
        Observable<List<Moment>> loadMoments = repository.momentRepository.getAllOrderByPriority()
                .doOnNext(list -> repository.logQueryMoment((List) list))
                .flatMap(list -> {
                    return repository.groupMomentsByType(list);
                })
                .flatMapSingle(groups -> Observable.concat(groups).toList())
                .doOnError(repository::logQueryError)
                .doOnNext(repository::logMomentList);
        // combineLatest emits only once both sources have emitted; after that, each asset-entry
        // change re-runs toMomentEntries on the latest moment list, and throttleLast keeps the
        // last result of each one-second window, e.g. three emissions within 0.4 s yield one.
        return Observable.combineLatest(loadMoments, database.entriesFlowable().toObservable(), FirstListCombiner.INSTANCE).map(this::toMomentEntries).throttleLast(1L, TimeUnit.SECONDS, EpSchedulers.io());
    }

    /**
     * Builds a new list in input order, skipping null moments, moments whose MomentEntry
     * constructor throws (the stack trace is printed) and entries whose asset list is empty.
     */
    public final List<MomentEntry> toMomentEntries(List<Moment> list) {
        ArrayList<MomentEntry> arrayList = new ArrayList<>();
        for (Moment moment : list) {
            MomentEntry momentEntry = null;
            if (moment != null) {
                try {
                    momentEntry = new MomentEntry(moment);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (momentEntry != null && !momentEntry.moment.assets.isEmpty()) {
                arrayList.add(momentEntry);
            }
        }
        return arrayList;
    }

    /**
     * Starts the recommender's automatic moment refresh with the templates of the given set.
     */
    public void loadByConfigSet(String configSetName) {
        repository.startAutoRefresh(configSetName);
    }

    public void deleteAll() {
        // The delete runs on the io scheduler and this call returns at once; the caller gets no
        // completion or result.
        Observable.just(0).doOnNext(v -> entryHolder.entry.deleteAll()).subscribeOn(EpSchedulers.io()).subscribe();
    }

    /**
     * Reloads by default; the two-argument form lets list binds reuse loaded entries.
     */
    public AssetEntry getCoverAsset(MomentEntry momentEntry) {
        return getCoverAsset(momentEntry, true);
    }

    /**
     * With reload unset, looks the cover up in the entries already loaded, as a list's binds do.
     */
    public AssetEntry getCoverAsset(MomentEntry momentEntry, boolean reload) {
        // The cover id is looked up first; if it is missing or filtered out, the first usable
        // asset of the moment is used instead, and null results if none is usable.
        List<AssetEntry> assets = getAssets(CommonHelpers.listOfItems(new String[]{momentEntry.moment.getCover()}), reload);
        AssetEntry assetEntry;
        if (assets.isEmpty()) {
            Logger2.debug("MomentMgr", "getAssetsExcludeDeletedOrPrivacy assetEntries is empty!");
            assetEntry = null;
        } else {
            assetEntry = assets.get(0);
        }
        // Example: the cover id resolves to nothing, and the moment assets [a, b] leave only a
        // usable, so a becomes the cover.
        if (assetEntry == null) {
            List<AssetEntry> assets2 = getAssets(momentEntry.moment.assets, reload);
            if (!assets2.isEmpty()) {
                assetEntry = assets2.get(0);
            }
            Logger2.debug("MomentMgr", "getCoverEntry assetEntries is empty!");
        }
        return assetEntry;
    }

    public final List<AssetEntry> getAssets(List<String> list) {
        return getAssets(list, true);
    }

    /**
     * Keeps the repository's order and drops nulls and entries with neither a cloud nor a local
     * copy, so the result can be shorter than the ids given.
     */
    public final List<AssetEntry> getAssets(List<String> list, boolean reload) {
        List<AssetEntry> assetEntriesByIds = settings.assetRepository.getAssetEntriesByIds(list, reload);
        ArrayList<AssetEntry> arrayList = new ArrayList<>(assetEntriesByIds.size());
        for (AssetEntry assetEntry : assetEntriesByIds) {
            if (assetEntry != null && (assetEntry.hasCloud() || assetEntry.hasLocal())) {
                arrayList.add(assetEntry);
            }
        }
        return arrayList;
    }

    public Observable<MomentEntry> getMoment(String str) {
        // subscribeOn moves the store query onto the io scheduler; each emitted moment is wrapped
        // in a new MomentEntry.
        return storeHolder.item.getOb(str)
                .subscribeOn(EpSchedulers.io())
                .map(this::wrapMoment);
    }

    /**
     * Returns null for a null moment; otherwise wraps it without filtering empty asset lists,
     * unlike toMomentEntries.
     */
    public final MomentEntry wrapMoment(Moment moment) {
        if (moment == null) {
            return null;
        }
        return new MomentEntry(moment);
    }
}
