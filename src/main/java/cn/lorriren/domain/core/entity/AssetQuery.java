/*
 * Builder-style filter for selecting assets. Each chained setter writes one field and returns
 * this, and the getters expose the fields to whatever runs the query. Primitive fields default to
 * zero or false. Nullable Boolean, Byte and Integer fields start as null and stay unset until a
 * setter gives them a value. create(SpaceContext) presets filters from the space type and records
 * the context in debugInfo.
 */
package cn.lorriren.domain.core.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.space.SpaceContext;

import com.google.gson.Gson;

public class AssetQuery {
  /**
   * asset metaData
   */
  public List<String> assetEntryIds;
  public List<String> assetIds; // 代表 Asset
  public Set<String> locationIds;
  public long peopleId;
  public TimeRange timeRange;
  public boolean excludeImage;
  public boolean excludeVideo;
  public int assetMinWidth;
  public int assetMinHeight;
  public boolean filterPhotoLibWhiteList;
  public boolean needAutoBackup;
  /**
   * On by default: deleted assets are excluded and entries are distinct unless
   * excludeDeleted(false) or notDistinct() is called.
   */
  public boolean excludeDeleted = true;
  public boolean distinctEntry = true;
  public Set<String> pathDirs;
  /**
   * asset state
   */
  public Boolean hasCloud = null;
  public Boolean hasLocal = null;
  public Boolean filterVideo = null;
  public Boolean filterOnlyCloudId = null;
  public Boolean isGif = null;
  /**
   * Three states, unlike the other Booleans: false by default, true after isPrivacy(), and null
   * after includePrivacy().
   */
  public Boolean isPrivacy = false;
  public Boolean filterScreenShot = null;
  public Byte mime = null;
  public Boolean backupPathWhiteList = null;
  public Integer cloudStatus = null;
  /**
   * tag metaData
   */
  public long tagId;

  public long bizTagId;
  public boolean noTags;
  /**
   * others
   */
  public int countLimit = Integer.MAX_VALUE;
  public long deletedAfterMs;
  public boolean hideAssetsWhichAddedToAlbum = false;
  public String debugInfo = "noDebugInfo";

  @Deprecated
  public static AssetQuery create() {
    return new AssetQuery();
  }

  /**
   * A PRIVACY space sets isPrivacy to true, and a SHARE space requires a cloud copy. Any other
   * type keeps the defaults. debugInfo always receives the context's string form.
   */
  public static AssetQuery create(SpaceContext spaceContext) {
    AssetQuery ret = create();
    switch (spaceContext.spaceType) {
      case PRIVACY:
        ret.isPrivacy();
        break;
      case SHARE:
        ret.hasCloud(true);
        break;
    }
    ret.debugInfo(spaceContext.toString());
    return ret;
  }

  /**
   * Null ids are ignored. The set is created on first use, and duplicates collapse.
   */
  public AssetQuery addLocation(String locationId) {
    if (locationId == null) {
      return this;
    }
    if (this.locationIds == null) {
      this.locationIds = new HashSet<>();
    }
    this.locationIds.add(locationId);
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery albumId(long albumId) {
    this.tagId = albumId;
    return this;
  }

  /**
   * Keeps the caller's list reference itself, so later changes to that list show through.
   */
  public AssetQuery assetEntryIds(List<String> assetEntryIds) {
    this.assetEntryIds = assetEntryIds;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery assetIds(List<String> assetIds) {
    this.assetIds = assetIds;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery assetMinSize(int w, int h) {
    this.assetMinWidth = w;
    this.assetMinHeight = h;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery bizTagId(long bizTagId) {
    this.bizTagId = bizTagId;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery cloudStatus(Integer cloudStatus) {
    this.cloudStatus = cloudStatus;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery countLimit(int countLimit) {
    this.countLimit = countLimit;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery debugInfo(String debugInfo) {
    this.debugInfo = debugInfo;
    return this;
  }

  public AssetQuery deletedAfter(long gmtDeleted) {
    this.deletedAfterMs = gmtDeleted;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery excludeDeleted(boolean excludeDeleted) {
    this.excludeDeleted = excludeDeleted;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery excludeImage() {
    this.excludeImage = true;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery excludeVideo() {
    this.excludeVideo = true;
    return this;
  }

  public AssetQuery filterBackupPathWhiteList() {
    this.backupPathWhiteList = true;
    return this;
  }

  public AssetQuery filterCloudId() {
    this.filterOnlyCloudId = true;
    return this;
  }

  public AssetQuery filterCloudOnly() {
    // Sets both flags, whereas filterLocal sets only hasLocal and leaves hasCloud as it was.
    this.hasCloud = true;
    this.hasLocal = false;
    return this;
  }

  public AssetQuery filterLocal() {
    this.hasLocal = true;
    return this;
  }

  public AssetQuery filterLocalOnly() {
    this.hasLocal = true;
    this.hasCloud = false;
    return this;
  }

  public AssetQuery filterNeedAutoBackup() {
    this.needAutoBackup = true;
    return this;
  }

  public AssetQuery filterPath(Set<String> dirs) {
    this.pathDirs = dirs;
    return this;
  }

  public AssetQuery filterPhotoLibWhiteList() {
    this.filterPhotoLibWhiteList = true;
    return this;
  }

  public AssetQuery filterVideo() {
    this.filterVideo = true;
    return this;
  }

  public List<String> getAssetEntryIds() {
    return assetEntryIds;
  }

  public List<String> getAssetIds() {
    return assetIds;
  }

  public int getAssetMinHeight() {
    return assetMinHeight;
  }

  public int getAssetMinWidth() {
    return assetMinWidth;
  }

  public Boolean getBackupPathWhiteList() {
    return backupPathWhiteList;
  }

  public long getBizTagId() {
    return bizTagId;
  }

  public Integer getCloudStatus() {
    return cloudStatus;
  }

  public int getCountLimit() {
    return countLimit;
  }

  public long getDeletedAfterMs() {
    return deletedAfterMs;
  }

  public Boolean getFilterOnlyCloudId() {
    return filterOnlyCloudId;
  }

  public boolean getFilterPhotoLibWhiteList() {
    return filterPhotoLibWhiteList;
  }

  public Boolean getFilterScreenShot() {
    return filterScreenShot;
  }

  public Boolean getFilterVideo() {
    return filterVideo;
  }

  public Boolean getHasCloud() {
    return hasCloud;
  }

  public Boolean getHasLocal() {
    return hasLocal;
  }

  public Boolean getIsGif() {
    return isGif;
  }

  public Set<String> getLocationId() {
    return locationIds;
  }

  public Byte getMime() {
    return mime;
  }

  public Set<String> getPathDir() {
    return pathDirs;
  }

  public long getPeopleId() {
    return peopleId;
  }

  public long getTagId() {
    return tagId;
  }

  public TimeRange getTimeRange() {
    return timeRange;
  }

  public AssetQuery hasCloud(Boolean hasCloud) {
    this.hasCloud = hasCloud;
    return this;
  }

  public AssetQuery hasLocal(Boolean hasLocal) {
    this.hasLocal = hasLocal;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery hideAssetsWhichAddedToAlbum(boolean hideAssetsWhichAddedToAlbum) {
    this.hideAssetsWhichAddedToAlbum = hideAssetsWhichAddedToAlbum;
    return this;
  }

  public AssetQuery includePrivacy() {
    this.isPrivacy = null;
    return this;
  }

  public boolean isDistinctEntry() {
    return distinctEntry;
  }

  public boolean isExcludeImage() {
    return excludeImage;
  }

  public boolean isExcludeVideo() {
    return excludeVideo;
  }

  public AssetQuery isGif(boolean g) {
    this.isGif = g;
    return this;
  }

  public boolean isHideAssetsWhichAddedToAlbum() {
    return hideAssetsWhichAddedToAlbum;
  }

  /**
   * Returns the raw isPrivacy field: false, true or null as described on that field.
   */
  public Boolean isIncludePrivacy() {
    return isPrivacy;
  }

  public boolean isNeedAutoBackup() {
    return needAutoBackup;
  }

  @SuppressWarnings("unused")
  public boolean isNoTags() {
    return noTags;
  }

  /**
   * Despite its name this is a setter: it marks the query as privacy-only and returns this.
   */
  public AssetQuery isPrivacy() {
    this.isPrivacy = true;
    return this;
  }

  public AssetQuery mimeType(byte mime) {
    this.mime = mime;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery noTags() {
    this.noTags = true;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery notDistinct() {
    this.distinctEntry = false;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery peopleId(long peopleId) {
    this.peopleId = peopleId;
    return this;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery screenShot(Boolean screenShot) {
    this.filterScreenShot = screenShot;
    return this;
  }

  public boolean shouldExcludeDeleted() {
    return excludeDeleted;
  }

  @SuppressWarnings("UnusedReturnValue")
  public AssetQuery tagId(long tagId) {
    this.tagId = tagId;
    return this;
  }

  public AssetQuery timeRange(TimeRange timeRange) {
    this.timeRange = timeRange;
    return this;
  }

  @Override
  public String toString() {
    // Serialises every field with Gson, which by default omits null fields, so unset filters do
    // not appear.
    return new Gson().toJson(this);
  }
}
