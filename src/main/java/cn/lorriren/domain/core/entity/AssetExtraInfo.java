/*
 * Mutable holder for an asset's extra metadata: location, source path, EXIF, creator and
 * computer-vision info. attachCloud fills these fields from a cloud record in one chained call.
 * cvInfo starts as an empty CvInfo, and setCvInfo keeps it non-null.
 */
package cn.lorriren.domain.core.entity;

public class AssetExtraInfo implements Cloneable {

  public String assetId;

  public double latitude;
  public double longitude;
  public String sourcePath;
  public Exif exif;
  /**
   * Never null through the setter, so getCvInfo().setX calls, as in attachCloud, can chain safely.
   */
  public CvInfo cvInfo = new CvInfo();
  public long creator;

  public AssetExtraInfo() {
  }

  public AssetExtraInfo(String assetId) {
    this.assetId = assetId;
  }

  /**
   * Overwrites the EXIF, source path, creator (from asShootUid), the three cloud CV versions and
   * the coordinates. Returns this for chaining.
   */
  public AssetExtraInfo attachCloud(Exif exif, String sourcePath, double latitude, double longitude, long asShootUid, int cloudFaceFeatureVersion,
      int cloudC1Version, int cloudOCRVersion) {
    setExif(exif);
    setSourcePath(sourcePath);
    setCreator(asShootUid);
    getCvInfo().setCloudFaceFeatureVersion(cloudFaceFeatureVersion);
    getCvInfo().setCloudC1Version(cloudC1Version);
    getCvInfo().setCloudOcrVersion(cloudOCRVersion);
    setLatitude(latitude);
    setLongitude(longitude);
    return this;
  }

  public String getAssetId() {
    return assetId;
  }

  public long getCreator() {
    return creator;
  }

  public CvInfo getCvInfo() {
    return cvInfo;
  }

  public Exif getExif() {
    return exif;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getSourcePath() {
    return sourcePath;
  }

  public void setCreator(long creator) {
    this.creator = creator;
  }

  public void setCvInfo(CvInfo cvInfo) {
    // A null argument is replaced by an empty CvInfo instead of being stored.
    this.cvInfo = cvInfo == null ? new CvInfo() : cvInfo;
  }

  public void setExif(Exif exif) {
    this.exif = exif;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
  }

  /**
   * Only assetId, latitude, cvInfo and exif are printed; longitude, sourcePath and creator are
   * left out.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("AssetExtraInfo{");
    sb.append("assetId='").append(assetId).append('\'');
    sb.append(", latitude=").append(latitude);
    sb.append(", cvInfo=").append(cvInfo);
    sb.append(", exif=").append(exif);
    sb.append('}');
    return sb.toString();
  }
}
