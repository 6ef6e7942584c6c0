/*
 * Passes only a local file whose name occurs within the asset path and whose size matches that
 * bundled asset, and it reopens the asset on each call.
 */
package effect.model;

import android.content.Context;

import com.zendebex.effectsdk.EffectSDKUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;

public final class AssetFileFilter implements FileFilter {
  public final String assetName;
  public final Context context;

  public AssetFileFilter(String assetName, Context context) {
    this.assetName = assetName;
    this.context = context;
  }

  // Accepts a matching file only when its length equals the bundled asset's available size.
  @Override public boolean accept(File file) {
    // This is a substring test, so "a.model" matches asset "model/a.model"; other names are
    // rejected without opening the asset.
    if (assetName.contains(file.getName())) {
      InputStream inputStream = null;
      try {
        inputStream = context.getAssets().open(assetName);
        return file.length() == inputStream.available();
      } catch (IOException e) {
        return false;
      } finally {
        EffectSDKUtils.a(inputStream);
      }
    }
    return false;
  }
}
