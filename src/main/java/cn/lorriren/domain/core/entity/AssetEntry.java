/*
 * Wraps an Asset with its folder and a hidden flag, and defines entry identity. getId drives
 * equals, hashCode, toString and compareTo. The id is the resource path when one exists, otherwise
 * the asset's localId.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

public class AssetEntry implements Comparable<AssetEntry> {
  public final Asset asset;
  public Folder folder;
  public boolean hidden = false;

  public AssetEntry(Asset asset) {
    this.asset = asset;
  }

  /**
   * Stricter than equals: the ids, the resource paths (null-safe via TextUtils) and the asset's
   * own data must all match.
   */
  public boolean dataEquals(AssetEntry assetEntry) {
    return this.equals(assetEntry) && TextUtils.equals(getResourcePath(), assetEntry.getResourcePath()) && asset.dataEquals(
        assetEntry.asset);
  }

  public String debugToString() {
    return super.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof AssetEntry)) {
      return false;
    }
    AssetEntry item = (AssetEntry) obj;
    // equals and hashCode both use getId, so they stay consistent for hashed collections. A null
    // id throws here.
    return getId().equals(item.getId());
  }

  public Folder getFolder() {
    return folder;
  }

  /**
   * As written here getResourcePath returns null, so hasLocal is false and the id falls back to
   * asset.localId unless getResourcePath is overridden.
   */
  public String getId() {
    return hasLocal() ? getResourcePath() : asset.localId;
  }

  public long getMediaId() {
    return 0;
  }

  public String getResourcePath() {
    return null;
  }

  public boolean hasCloud() {
    return asset.hasCloud();
  }

  public boolean hasCloudId() {
    return asset.getCloudId() != 0;
  }

  public boolean hasLocal() {
    return getResourcePath() != null;
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * True only for a local file with no cloud copy and an asset cloudStatus of 0.
   */
  public boolean needAutoBackup() {
    return !hasCloud() && hasLocal() && asset.cloudStatus == 0;
  }

  public void setFolder(Folder folder) {
    this.folder = folder;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  public String toString() {
    return getId();
  }

  @Override
  public int compareTo(AssetEntry o) {
    // Equal ids compare as 0, matching equals. Otherwise the order comes from Asset.compareTo.
    if (this.getId().equals(o.getId())) {
      return 0;
    }
    return asset.compareTo(o.asset);
  }
}
