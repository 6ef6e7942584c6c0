/*
 * Contract wrapping Android media scanning. Path scans, with MIME types or a completion listener,
 * return booleans, and changes arrive as a string stream.
 */
package app.domain.repository;

import android.media.MediaScannerConnection;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import io.reactivex.Observable;

public interface MediaScanner {

  Observable<String> getScanChanges();

  boolean scanFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener);

  boolean scanFilesWithMimeTypes(String[] paths, String[] mimeTypes);

  List<LocalMedia> getLocalMedia();

  void clear();
}
