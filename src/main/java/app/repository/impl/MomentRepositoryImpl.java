/*
 * Implements the AssetDao contract for moments on top of the moment DAO of SpaceDatabase. insert
 * flattens each Moment into a DbMoment and writes the batch with insertAll; get, getOb and
 * getAllOrderByPriority read rows back and rebuild Moments through toMoment. The pairings in
 * insert and toMoment must stay mirror images, since several fields cross under other names:
 * removedAssets to assetsPath, version to assetOrderBy, extra to coverPath, tag to version, each
 * reversed on the way back.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.DbMoment;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.moment.BaseMoment;
import app.moment.Moment;
import app.moment.MomentComposeType;
import moment.repository.AssetDao;

public class MomentRepositoryImpl implements AssetDao {
    public SpaceDatabase database;

    public MomentRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public void delete(List<String> list) {
        // Null or empty input returns before any DAO call.
        if (list == null || list.isEmpty()) {
            return;
        }
        String[] strArr = new String[list.size()];
        list.toArray(strArr);
        database.momentDao().delete(strArr);
    }

    @Override
    public void deleteAll() {
        database.momentDao().deleteAll();
    }

    @Override
    public Moment get(String momentId) {
        DbMoment dbMoment = database.momentDao().get(momentId);
        // A missing row yields null rather than an exception, so callers must check.
        if (dbMoment == null) {
            return null;
        }
        return toMoment(dbMoment);
    }

    @Override
    public io.reactivex.Observable<List<Moment>> getAllOrderByPriority() {
        // Each result from the DAO is mapped to a full list of Moments in DAO order, then
        // converted with toObservable.
        return database.momentDao().getAllOrderByPriority().<List<Moment>>map(dbMoments -> {
            ArrayList arrayList = new ArrayList();
            Iterator<DbMoment> it = dbMoments.iterator();
            while (it.hasNext()) {
                arrayList.add(toMoment(it.next()));
            }
            return arrayList;
        }).toObservable();
    }

    @Override
    public io.reactivex.Observable<Moment> getOb(String momentId) {
        // Reuses toMoment so this stream builds Moments the same way get does.
        return database.momentDao().getOb(momentId).toObservable().map(this::toMoment);
    }

    @Override
    public void insert(List<Moment> list) {
        ArrayList arrayList = new ArrayList();
        for (Moment moment : list) {
            DbMoment dbMoment = new DbMoment();
            dbMoment.assets = moment.assets;
            dbMoment.assetsPath = moment.removedAssets;
            dbMoment.id = moment.id;
            dbMoment.priority = moment.priority;
            dbMoment.assetOrderBy = moment.version;
            dbMoment.cover = moment.getCover();
            dbMoment.coverPath = moment.extra;
            dbMoment.title = moment.title;
            dbMoment.briefTitle = moment.briefTitle;
            dbMoment.type = moment.type;
            dbMoment.subTitle = moment.subTitle;
            dbMoment.updateTime = moment.updateTime;
            dbMoment.lastedContentTime = moment.lastedContentTime;
            dbMoment.createTime = moment.createTime;
            // Only the composeTypes list is stored; toMoment wraps it again in a new
            // MomentComposeType.
            dbMoment.composeType = moment.getComposeType().composeTypes;
            dbMoment.country = moment.country;
            dbMoment.province = moment.province;
            dbMoment.city = moment.city;
            dbMoment.person = moment.person;
            dbMoment.version = moment.tag;
            arrayList.add(dbMoment);
        }
        // insertAll takes an array, so the list is copied into one sized to the batch.
        DbMoment[] dbMomentArr = new DbMoment[arrayList.size()];
        arrayList.toArray(dbMomentArr);
        database.momentDao().insertAll(dbMomentArr);
    }

    /**
     * Builds a BaseMoment with the descriptive fields, wraps it in a Moment with priority,
     * updateTime and lastedContentTime, then sets the remaining fields; priority is given to the
     * constructor and assigned again afterwards.
     */
    public final Moment toMoment(DbMoment dbMoment) {
        BaseMoment baseMoment = new BaseMoment();
        baseMoment.id = dbMoment.id;
        baseMoment.title = dbMoment.title;
        baseMoment.briefTitle = dbMoment.briefTitle;
        baseMoment.subTitle = dbMoment.subTitle;
        baseMoment.type = dbMoment.type;
        // The new ArrayList keeps the Moment from sharing the row's list.
        baseMoment.composeTypes = new MomentComposeType(new ArrayList(dbMoment.composeType));
        baseMoment.country = dbMoment.country;
        baseMoment.province = dbMoment.province;
        baseMoment.city = dbMoment.city;
        baseMoment.person = dbMoment.person;
        baseMoment.version = dbMoment.assetOrderBy;
        Moment moment = new Moment(baseMoment, dbMoment.priority, dbMoment.updateTime, dbMoment.lastedContentTime);
        moment.assets = dbMoment.assets;
        moment.removedAssets = dbMoment.assetsPath;
        moment.extra = dbMoment.coverPath;
        moment.cover = dbMoment.cover;
        moment.priority = dbMoment.priority;
        moment.createTime = dbMoment.createTime;
        moment.tag = dbMoment.version;
        return moment;
    }
}
