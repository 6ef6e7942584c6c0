/*
 * Plain field bag describing one asset's file, dimensions, location, media kind, timing and size.
 * It also carries upload-related tags and a force flag; there is no logic here.
 */
package cn.lorriren.domain.core.entity;

import android.util.Pair;

import java.util.Collection;

public class AssetMeta {
  public String fileName;
  public int width;
  public int height;
  public String format;

  public int orientation;

  public double latitude;
  public double longitude;

  public String secret;

  public boolean isImage;
  public boolean isVideo;

  public String createdAt;

  public int duration;

  public long size;
  public String mime;

  public Collection<Pair<Long, Integer>> uploadTags;
  public boolean force;
  public String sourcePath;

  public Collection<Long> uploadBizTags;
}
