/*
 * Converts between the domain Asset and the DbAsset storage row in both directions, with a list
 * overload that maps each row in order. Several values change name on the way: the local id is
 * stored as uid, video duration as duration, size as resSize, the MIME index as mime and the cloud
 * status as status.
 */
package cn.lorriren.repository.persistent.mappers;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.repository.persistent.DbAsset;

import java.util.ArrayList;
import java.util.List;

public final class AssetMapper {

    public static DbAsset map(Asset asset) {
        DbAsset dbAsset = new DbAsset();
        dbAsset.uid = asset.getLocalId();
        dbAsset.cloudId = asset.getCloudId();
        dbAsset.type = asset.getType();
        dbAsset.generatedAt = asset.getGeneratedAt();
        dbAsset.duration = asset.getVideoDuration();
        dbAsset.orientation = asset.getOrientation();
        dbAsset.resSize = asset.size;
        dbAsset.mime = asset.getMimeIndex();
        dbAsset.width = asset.getWidth();
        dbAsset.height = asset.getHeight();
        dbAsset.status = asset.getCloudStatus();
        // deletedAt and uploadedTime hold what getDeletedAtInS and getUploadedTimeInS return, and
        // map(DbAsset) passes them back to the Asset constructor unchanged.
        dbAsset.deletedAt = asset.getDeletedAtInS();
        dbAsset.uploadedTime = asset.getUploadedTimeInS();
        dbAsset.locationId = asset.getLocationId();
        dbAsset.memo = asset.getMemo();
        dbAsset.tags = asset.getTagsArray();
        dbAsset.bizTags = asset.getBizTagsArray();
        dbAsset.importBy = asset.getImportBy();
        dbAsset.flagBitMap = asset.getFlagBitMap();
        return dbAsset;
    }

    public static List<Asset> map(List<DbAsset> dbAssets) {
        List<Asset> assets = new ArrayList<>();
        for (DbAsset dbAsset:dbAssets) {
            assets.add(map(dbAsset));
        }
        return assets;
    }

    public static Asset map(DbAsset dbAsset) {
        // Arguments reach the Asset constructor by position, in an order unlike the field order in
        // map(Asset); for example resSize comes before generatedAt. Any change to the
        // constructor's parameter order must be matched here.
        return new Asset(dbAsset.uid,
                dbAsset.cloudId,
                dbAsset.type,
                dbAsset.resSize,
                dbAsset.generatedAt,
                dbAsset.uploadedTime,
                dbAsset.duration,
                dbAsset.orientation,
                dbAsset.mime,
                dbAsset.width,
                dbAsset.height,
                dbAsset.status,
                dbAsset.deletedAt,
                dbAsset.locationId,
                dbAsset.tags,
                dbAsset.bizTags,
                dbAsset.importBy,
                dbAsset.memo,
                dbAsset.flagBitMap);
    }
}
