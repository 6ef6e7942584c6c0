package app.domain.repository;

import android.media.MediaScannerConnection;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import r.a.j_2;

/**
 * Wraps the Android media scanner; getScanChanges emits as scanned files change.
 */
public interface MediaScanner {

  j_2<String> getScanChanges();

  boolean scanFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener);

  boolean scanFilesWithMimeTypes(String[] paths, String[] mimeTypes);

  List<LocalMedia> getLocalMedia();

  void clear();
}
