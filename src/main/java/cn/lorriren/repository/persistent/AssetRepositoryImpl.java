/*
 * Adapts the asset and location tables of SpaceDatabase to the AssetStore interface. Asset calls
 * convert domain Asset objects with AssetMapper before they reach assetDao, and location calls
 * wrap or unwrap Location through DbLocation around locationDao. Every method goes straight to a
 * DAO taken from the db field, and the class keeps no cache or state of its own.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.repository.persistent.mappers.AssetMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.domain.repository.AssetStore;

public class AssetRepositoryImpl implements AssetStore {
    public SpaceDatabase db;

    public AssetRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    public void delete(Asset asset) {
        // No-op.
    }

    @Override
    public String getAssetIdByCloudId(long cloudId) {
        return db.assetDao().getAssetIdByCloudId(cloudId);
    }

    public Location getLocation(String name) {
        DbLocation location = db.locationDao().queryLocation(name);
        // When the DAO finds no row it returns null, and that null is passed on to the caller
        // rather than thrown.
        return location == null ? null : location.location;
    }

    public List<Location> getLocationBatch(List<String> name) {
        List<DbLocation> locations = db.locationDao().queryLocationBatch(name);
        List<Location> locationList = new ArrayList<>(locations.size());
        for (DbLocation location : locations) {
            // Null rows are skipped, so the result can be shorter than the list of names asked
            // for.
            if (location != null) {
                locationList.add(location.location);
            }
        }
        return locationList;
    }

    public long insertLocation(Location location) {
        if (location != null) {
            DbLocation dbLocation = DbLocation.fromLocation(location);
            return db.locationDao().insert(dbLocation);
        }
        // -1 tells the caller that nothing was inserted because the location was null.
        return -1;
    }

    @Override
    public List<Long> insertLocations(List<Location> locations) {
        List<DbLocation> dbLocations = new ArrayList<>(locations.size());
        for (Location location : locations) {
            // Null entries are dropped before the DAO call, so [a, null, b] reaches it as [a, b],
            // and the returned ids follow that shorter list.
            if (location != null) {
                dbLocations.add(DbLocation.fromLocation(location));
            }
        }

        return db.locationDao().insert(dbLocations);
    }

    @Override
    public List<Location> getAllLocations() {
        List<Location> list = new ArrayList<>();
        for (DbLocation dbLocation : db.locationDao().getAll()) {
            list.add(dbLocation.location);
        }
        return list;
    }

    public void update(Asset asset) {
        db.assetDao().update(AssetMapper.map(asset));
    }

    @Override
    public int updateBatch(Collection<Asset> assets) {
        ArrayList<DbAsset> dbAssets = new ArrayList<>();
        for (Asset asset : assets) {
            dbAssets.add(AssetMapper.map(asset));
        }
        // The DAO takes an array, so the mapped list is copied into an array of matching size; the
        // returned int is whatever the DAO's update reports.
        DbAsset[] dbAssetArray = dbAssets.toArray(new DbAsset[dbAssets.size()]);
        return db.assetDao().update(dbAssetArray);

    }

    @Override
    public List<Asset> getAssetByPage(int pageNumber, int pageSize) {
        // pageNumber and pageSize are passed through unchanged, and the DAO decides how they
        // select rows.
        return AssetMapper.map(db.assetDao().getPage(pageNumber, pageSize));
    }

    @Override
    public List<Long> upsert(List<Asset> assets) {
        ArrayList<DbAsset> dbAssets = new ArrayList<>();
        for (Asset asset : assets) {
            dbAssets.add(AssetMapper.map(asset));
        }
        DbAsset[] dbAssetArray = dbAssets.toArray(new DbAsset[dbAssets.size()]);
        return db.assetDao().upsertAll(dbAssetArray);
    }
}
