/*
 * Converts between the flat DbAssetExtra row, which keeps EXIF, location, computer-vision scores
 * and cloud version fields as separate columns, and the nested AssetExtraInfo domain object, which
 * groups them into an Exif and a CvInfo. map builds the nested objects from the columns, mapToDb
 * flattens them back, and the list overloads loop over those single-item methods in order.
 */
package cn.lorriren.repository.persistent.mappers;

import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.CvInfo;
import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.repository.persistent.DbAssetExtra;

import java.util.ArrayList;
import java.util.List;

public final class AssetExtraMapper {

    /**
     * A null row maps to null, so the list overload can return null entries.
     */
    public static AssetExtraInfo map(DbAssetExtra assetExtra) {
        if (assetExtra == null) {
            return null;
        }
        AssetExtraInfo result = new AssetExtraInfo(assetExtra.assetId);
        result.setSourcePath(assetExtra.sourcePath);
        result.setCreator(assetExtra.creator);
        // Exif is rebuilt from the camera columns by constructor position: manufacturer, model,
        // f-number, exposure time, ISO, focal length.
        Exif exif = new Exif(assetExtra.manufacturer, assetExtra.model, assetExtra.fNumber,
                assetExtra.exposureTime, assetExtra.iso, assetExtra.focalLength);
        result.setExif(exif);
        CvInfo cvInfo = new CvInfo();
        // The five scores go to setScores by position in the order total, face, quality,
        // sharpness, meaningless; mapToDb reads them back through separate getters, so both sides
        // must keep the same order.
        cvInfo.setScores(assetExtra.totalScore,
                assetExtra.faceScore,
                assetExtra.qualityScore,
                assetExtra.sharpnessScore,
                assetExtra.meaninglessScore);
        cvInfo.setPorn(assetExtra.isPorn);
        cvInfo.setSimilarId(assetExtra.similarId);
        cvInfo.setHasBigBrother(assetExtra.hasBigBrother);
        cvInfo.setCloudFaceFeatureVersion(assetExtra.cloudFaceFeatureVersion);
        cvInfo.setCloudOcrVersion(assetExtra.cloudOcrVersion);
        cvInfo.setCloudC1Version(assetExtra.cloudC1Version);
        cvInfo.setOcr(assetExtra.ocr);
        result.setCvInfo(cvInfo);
        result.setLatitude(assetExtra.latitude);
        result.setLongitude(assetExtra.longitude);
        return result;
    }

    /**
     * Needs a non-null argument whose getCvInfo is non-null, because CvInfo fields are read
     * without a check; a null Exif is allowed and leaves the camera columns as a new DbAssetExtra
     * sets them.
     */
    public static DbAssetExtra mapToDb(AssetExtraInfo assetExtra) {
        DbAssetExtra result = new DbAssetExtra();
        result.assetId = assetExtra.getAssetId();
        CvInfo cvInfo = assetExtra.getCvInfo();
        result.totalScore = cvInfo.getTotalScore();
        result.faceScore = cvInfo.getFaceScore();
        result.qualityScore = cvInfo.getQualityScore();
        result.sharpnessScore = cvInfo.getSharpnessScore();
        result.meaninglessScore = cvInfo.getMeaninglessScore();
        result.isPorn = cvInfo.isPorn();
        result.hasBigBrother = cvInfo.isHasBigBrother();
        result.similarId = cvInfo.getSimilarId();
        result.sourcePath = assetExtra.getSourcePath();
        result.creator = assetExtra.getCreator();
        result.ocr = cvInfo.getOcr();
        result.cloudFaceFeatureVersion = assetExtra.getCvInfo().getCloudFaceFeatureVersion();
        result.cloudOcrVersion = assetExtra.getCvInfo().getCloudOcrVersion();
        result.cloudC1Version = assetExtra.getCvInfo().getCloudC1Version();
        Exif exif = assetExtra.getExif();
        if (exif != null) {
            result.manufacturer = exif.getManufacturer();
            result.model = exif.getModel();
            result.fNumber = exif.getFNumber();
            result.exposureTime = exif.getExposureTime();
            result.iso = exif.getIso();
            result.focalLength = exif.getFocalLength();
            result.flash = exif.getFlash();
        }
        result.latitude = assetExtra.getLatitude();
        result.longitude = assetExtra.getLongitude();
        return result;
    }

    /**
     * Presizes the list from the input size and maps each row in order, so each null row becomes a
     * null entry.
     */
    public static List<AssetExtraInfo> map(List<DbAssetExtra> assetExtras) {
        int size = assetExtras != null ? assetExtras.size(): 0;
        List<AssetExtraInfo> infos = new ArrayList<>(size);
        for (DbAssetExtra item:assetExtras) {
            infos.add(map(item));
        }
        return infos;
    }

    /**
     * Flattens each element in order through mapToDb, so every element must meet that method's
     * non-null CvInfo requirement.
     */
    public static List<DbAssetExtra> mapToDb(List<AssetExtraInfo> assetExtras) {
        int size = assetExtras != null ? assetExtras.size(): 0;
        List<DbAssetExtra> infos = new ArrayList<>(size);
        for (AssetExtraInfo item:assetExtras) {
            infos.add(mapToDb(item));
        }
        return infos;
    }
}
