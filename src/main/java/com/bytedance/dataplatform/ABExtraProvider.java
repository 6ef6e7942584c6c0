/*
 * Reads the meta-data declared on this provider's own manifest entry when the provider is created,
 * and passes it to the experiment SDK. A boolean flag key installs a panel event bus obtained by
 * reflection. Every other non-null entry becomes a string extra parameter. The data operations all
 * return null or zero.
 */
package com.bytedance.dataplatform;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.experiment.ExperimentPanelHolder;
import app.sdk.experiment.Experiments;

public class ABExtraProvider extends ContentProvider {

  /**
   * Meta-data key that is kept out of the extras; when its boolean value is true, it triggers the
   * panel event bus setup instead.
   */
  private static final String PANEL_FLAG = "____libra____ab____panel";

  @Override
  public boolean onCreate() {
    Context context = getContext();
    // Names this provider by package and class, so the meta-data read is the one declared on this
    // provider's entry.
    ComponentName cn = new ComponentName(context.getPackageName(), ABExtraProvider.class.getName());
    try {
      PackageManager pm = context.getPackageManager();
      // GET_META_DATA is needed for metaData to be filled in at all.
      ProviderInfo providerInfo = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
      Bundle meta = providerInfo.metaData;
      if (meta != null) {
        HashMap<String, String> extra = new HashMap<>();
        for (String key : meta.keySet()) {
          if (PANEL_FLAG.equals(key)) {
            if (meta.getBoolean(key, false)) {
              // Loaded by name and invoked reflectively on the static getInstance. If this throws,
              // the catch below skips setExtraParams, so no extras are set for any key.
              ExperimentPanelHolder.eventBus = (ExperimentPanelHolder.EventBus) Class.forName("com.bytedance.dataplatform.ExperimentPanelDataManager")
                .getMethod("getInstance").invoke(null);
            }
          } else {
            Object val = meta.get(key);
            if (val != null) {
              // Values of any type are stored through toString; an integer meta-data value 5
              // becomes "5".
              extra.put(key, val.toString());
            }
          }
        }
        // Runs whenever meta-data exists, even with an empty map, for example when only the flag
        // key was present.
        Experiments.setExtraParams(extra);
      }
    } catch (Throwable e) {
      // Any failure, including a missing provider entry or a reflection error, is only printed,
      // and onCreate still reports success.
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // The provider serves no data; each operation is a stub.
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
