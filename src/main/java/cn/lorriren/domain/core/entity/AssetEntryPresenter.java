/*
 * Turns an AssetEntry into a URI for display: a local file URI, a cloud URL built from the asset's
 * cloud id, or an empty URI. Cloud URLs come from format templates over the resource host; the
 * Templates enum pairs each thumbnail size with its template. When an entry has neither a usable
 * local file nor a cloud id, each method logs a warning, reports buildMsg through ClientException
 * and returns an empty result.
 */
package cn.lorriren.domain.core.entity;

import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import java.io.File;

import app.util.Logger2;
import n.b.z.monitor.ClientException;
import app.prefs.AppPrefs;

public class AssetEntryPresenter {
  public static final String TAG = "AssetEntryPresenter";

  /**
   * Read once at class initialisation, and Templates copies them when it initialises. Later
   * changes to the resource host do not reach these URLs.
   */
  public static String templateVideoUrl = AppPrefs.getInstance().getResourceHost() + "/video/%s";
  public static String templateMediaOriginal = AppPrefs.getInstance().getResourceHost() + "/origin/%s";
  public static String templateMedia240P = AppPrefs.getInstance().getResourceHost() + "/240p/%s.webp";
  public static String templateMedia360P = AppPrefs.getInstance().getResourceHost() + "/360p/%s.webp";
  public static String templateMedia720P = AppPrefs.getInstance().getResourceHost() + "/720p/%s.webp";
  public static String templateMedia1080P = AppPrefs.getInstance().getResourceHost() + "/1080p/%s.webp";

  public static String buildMsg(AssetEntry assetEntry) {
    return "asset: { " + assetEntry.asset.getDetailDescript() + "} \n" + "entryId: " + assetEntry.getId() + " \n" + "path: "
        + assetEntry.getResourcePath() + " \n";
  }

  /**
   * Picks the smallest template whose size covers both dimensions. For 300x200, 240 fails on width
   * and 360 fits, giving the 360p URL. SIZE_ORIGINAL has size -1 and never matches. For 2000x100
   * nothing matches, so the 1080p template is used.
   */
  public static String getAssetCloudThumbUrl(AssetEntry assetEntry, int width, int height) {
    Logger2.debug(TAG, "width:" + width + "| height: " + height);

    String result = null;
    if (assetEntry.hasCloudId()) {
      for (Templates template : Templates.values()) {
        if (width <= template.getSize() && height <= template.getSize()) {
          result = String.format(template.getTemplateUrl(), assetEntry.asset.getCloudId());
          break;
        }
      }
      if (result == null) {
        result = String.format(Templates.SIZE_1080.getTemplateUrl(), assetEntry.asset.getCloudId());
      }
    } else {
      Logger2.warn(TAG, "assetEntry not exist local and cloud");
      ClientException.report(buildMsg(assetEntry));
      result = "";
    }
    return result;
  }

  /**
   * A local file is preferred unless handleHeicImg says to load it from the cloud. In that case
   * the full-size origin URL is built from the cloud id.
   */
  public static Uri getAssetOriginalUri(AssetEntry assetEntry) {
    if (assetEntry.hasLocal() && !handleHeicImg(assetEntry)) {
      return Uri.fromFile(new File(assetEntry.getResourcePath()));
    } else if (assetEntry.hasCloudId()) {
      return Uri.parse(String.format(templateMediaOriginal, assetEntry.asset.getCloudId()));
    } else {
      Logger2.warn(TAG, "assetEntry not exist local and cloud");
      ClientException.report(buildMsg(assetEntry));
      return Uri.parse("");
    }
  }

  public static Uri getAssetThumbUri(AssetEntry assetEntry, int width, int height) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      new ClientException(13003, "dont call on main thread", "dont call on main thread");
    }

    long l = System.currentTimeMillis();
    Uri result;
    // Same local-versus-cloud choice as getAssetOriginalUri, but the cloud branch picks a sized
    // thumbnail. The elapsed time is logged with the entry id.
    if (assetEntry.hasLocal() && !handleHeicImg(assetEntry)) {
      result = getThumbnailUriFromLocal(assetEntry);
    } else if (assetEntry.hasCloudId()) {
      result = Uri.parse(getAssetCloudThumbUrl(assetEntry, width, height));
    } else {
      result = Uri.parse("");
      Logger2.warn(TAG, "assetEntry not exist local and cloud");
      ClientException.report(buildMsg(assetEntry));
    }
    Logger2.verbose(TAG, "getAssetThumbUri cost = " + (System.currentTimeMillis() - l) + "ms, " + assetEntry.getId());
    return result;
  }

  /**
   * Uses OR, unlike the AND in getAssetCloudThumbUrl. The first template that either dimension
   * fits wins: 300x2000 gives SIZE_360. Only when both dimensions exceed 1080 does it return
   * SIZE_ORIGINAL.
   */
  public static Templates getTargetSize(int width, int height) {
    for (Templates template : Templates.values()) {
      if (width <= template.getSize() || height <= template.getSize()) {
        return template;
      }
    }
    return Templates.SIZE_ORIGINAL;
  }

  public static Uri getThumbnailUriFromLocal(AssetEntry assetEntry) {
    // Returns Uri.EMPTY rather than passing null to new File, which would throw.
    if (assetEntry.getResourcePath() == null) {
      return Uri.EMPTY;
    } else {
      return Uri.fromFile(new File(assetEntry.getResourcePath()));
    }
  }

  /**
   * Only videos and video clips get a URL. A local path is parsed directly as a URI string, not
   * through Uri.fromFile. A cloud asset uses the video template.
   */
  public static Uri getVideoThumbnailStreamUrl(AssetEntry assetEntry) {
    if (assetEntry.asset.isVideo() || assetEntry.asset.isVideoClip()) {
      String resourcePath;
      if (assetEntry.hasLocal()) {
        resourcePath = assetEntry.getResourcePath();
      } else if (assetEntry.hasCloudId()) {
        resourcePath = String.format(templateVideoUrl, assetEntry.asset.getCloudId());
      } else {
        Logger2.warn(TAG, "assetEntry not exist local and cloud");
        ClientException.report(buildMsg(assetEntry));
        return Uri.parse("");
      }
      return Uri.parse(resourcePath);
    } else {
      Logger2.warn(TAG, "assetEntry not exist local and cloud");
      ClientException.report(buildMsg(assetEntry));
      return Uri.parse("");
    }
  }

  /**
   * True for a cloud-backed asset with mime index 7 on SDK level O or lower. Callers then skip the
   * local file and use the cloud URL.
   */
  public static boolean handleHeicImg(AssetEntry assetEntry) {
    return assetEntry.hasCloud() && assetEntry.asset.getMimeIndex() == 7 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O;
  }

  public enum Templates {
    /**
     * Declared in ascending size so the loops above stop at the smallest match. SIZE_ORIGINAL
     * comes last.
     */
    SIZE_240(240, templateMedia240P), SIZE_360(360, templateMedia360P), SIZE_720(720, templateMedia720P), SIZE_1080(1080,
        templateMedia1080P), SIZE_ORIGINAL(-1, templateMediaOriginal);

    public int size;
    public String templateUrl;

    Templates(int size, String templateUrl) {
      this.size = size;
      this.templateUrl = templateUrl;
    }

    public int getSize() {
      return size;
    }

    public String getTemplateUrl() {
      return templateUrl;
    }
  }
}
