/*
 * Reads image and video rows from the Android MediaStore into LocalMedia entries, keeping only
 * rows whose path contains the configured import path and whose MIME type maps to an index of at
 * least 1, then returns both kinds merged and sorted newest first. The constructor registers a
 * content observer on the external image and video collections and a broadcast receiver for media
 * scanner, mount and eject actions, and hands each of them this repository. The changes subject is
 * exposed through getScanChanges, and clear unregisters both listeners. The two scan methods ask
 * the system media scanner to index given paths.
 */
package app.media.data;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.domain.repository.MediaScanner;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import app.util.Logger2;

import cn.lorriren.domain.core.entity.LocalMedia;
import cn.lorriren.domain.core.entity.MimeTypeKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MediaStoreRepoImpl implements MediaScanner {

  private static final String TAG = "MediaStoreRepoImpl";

  /**
   * Uses find, so text may surround the match; for example "1920x1080" yields group 1 = 1920 and
   * group 2 = 1080.
   */
  public static final Pattern resolutionPattern = Pattern.compile("(\\d+)[xX](\\d+)");

  /**
   * As a PublishSubject it keeps no history, so a subscriber receives only values emitted after it
   * subscribes.
   */
  public Subject<String> changes;

  public ContentObserver contentObserver;
  public BroadcastReceiver scanReceiver;

  /**
   * Registrations are made on the shared application context and stay active until clear is
   * called.
   */
  public MediaStoreRepoImpl() {
    changes = PublishSubject.create();
    Logger2.debug(TAG, "observeChange");
    contentObserver = new MediaStoreObserver(this, null);
    // notifyForDescendants is true, so changes to individual item URIs under each collection also
    // notify the observer.
    AppContextHolder.context.getContentResolver()
        .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true, contentObserver);
    AppContextHolder.context.getContentResolver()
        .registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true, contentObserver);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
    // The file scheme is required because these media broadcasts carry a data URI, and a filter
    // with no scheme does not match intents that have data.
    intentFilter.addDataScheme("file");
    scanReceiver = new MediaStoreReceiver(this);
    AppContextHolder.context.registerReceiver(scanReceiver, intentFilter);
  }

  @Override
  public boolean scanFilesWithMimeTypes(String[] paths, String[] mimeTypes) {
    // Scanning is asynchronous: true is returned at once, before any path is indexed, and each
    // completion is only logged.
    MediaScannerConnection.scanFile(AppContextHolder.context, paths,
        null, (path, uri) -> Logger2.debug(TAG, "delete: " + path + "| " + uri));
    return true;
  }

  @Override
  public List<LocalMedia> getLocalMedia() {
    List<LocalMedia> mediaList = new ArrayList<>();

    {
      String[] columns = {
          MediaStore.Images.Media._ID,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.DATE_TAKEN,
          MediaStore.Images.Media.MIME_TYPE,
          MediaStore.Images.Media.WIDTH,
          MediaStore.Images.Media.HEIGHT,
          MediaStore.Images.Media.ORIENTATION,
          MediaStore.Images.Media.SIZE,
      };
      // An empty setting disables filtering; otherwise it is a substring match anywhere in the
      // path, so "/DCIM" keeps "/storage/emulated/0/DCIM/a.jpg".
      String targetPath = AppPrefs.getInstance().getLibraConfig().getTargetImportPath();

      // If the resolver returns null, the first column lookup throws a NullPointerException into
      // the outer catch, and the image half stays empty.
      try (Cursor cursor = AppContextHolder.context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {

        // A missing column throws here, before any row is read, so that error aborts the whole
        // image half rather than a single row.
        final int IDS = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        final int DATA = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        final int DATE_TAKEN = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        final int MINE_TYPE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
        final int SIZE = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        final int WIDTH = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
        final int HEIGHT = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
        final int ORIENTATION = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        long id;
        String path;
        long taken;
        String mineType;
        byte mimeIndex;
        while (cursor.moveToNext()) {
          // Errors are caught per row, so one bad row is logged and skipped while the loop
          // continues.
          try {
            id = cursor.getLong(IDS);
            path = cursor.getString(DATA);
            if (TextUtils.isEmpty(path)) {
              continue;
            }
            if (!TextUtils.isEmpty(targetPath) && !path.contains(targetPath)) {
              continue;
            }
            taken = cursor.getLong(DATE_TAKEN);

            mineType = cursor.getString(MINE_TYPE);
            mimeIndex = MimeTypeKt.getMimeIndex(mineType);

            // Any index below 1 is treated as unsupported and the row is dropped.
            if (mimeIndex < 1) {
              Logger2.warn(TAG, "can not support mime = " + mineType + ", " + path);
              continue;
            }
            int degree = cursor.getInt(ORIENTATION);
            int width = cursor.getInt(WIDTH);
            int height = cursor.getInt(HEIGHT);
            long size = cursor.getLong(SIZE);
            // Images pass 0 as duration and 1 as the fifth argument, whereas videos below pass
            // their duration and 3.
            LocalMedia media = new LocalMedia(path, id, taken, 0, (byte) 1, mimeIndex, size, degree,
                    width, height, 0d, 0d);
            mediaList.add(media);
          } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "queryImages.item.e:" + e.toString());
          }
        }
      } catch (Throwable t) {
        t.printStackTrace();
        Logger2.debug(TAG, "queryImages.e:" + t.toString());
      }
      Logger2.debug(TAG, "queryImages:" + mediaList.size());
    }

    {
      List<LocalMedia> videoList = new ArrayList<>();
      String[] columns = {
          MediaStore.Video.Media._ID,
          MediaStore.Video.Media.DATA,
          MediaStore.Video.Media.DATE_TAKEN,
          MediaStore.Video.Media.MIME_TYPE,
          MediaStore.Video.Media.WIDTH,
          MediaStore.Video.Media.HEIGHT,
          MediaStore.Video.Media.RESOLUTION,
          MediaStore.Video.Media.DURATION,
          MediaStore.Video.Media.SIZE,
      };
      // With min equal to 0 ms, the filter "duration >= 0" still excludes rows whose duration is
      // NULL, because an SQL comparison with NULL is not true.
      String selection = MediaStore.Video.Media.DURATION + " >= ?";
      long min = TimeUnit.MILLISECONDS.convert(0, TimeUnit.SECONDS);
      String[] selectionArgs = {String.valueOf(min)};
      String targetPath = AppPrefs.getInstance().getLibraConfig().getTargetImportPath();

      // This cursor is closed in the finally block, and the null check covers a query that
      // returned null.
      Cursor cursor = null;

      try {
        cursor = AppContextHolder.context.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);

        final int IDS = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        final int DATA = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        final int DATE_TAKEN = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
        final int MINE_TYPE = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        final int SIZE = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        final int WIDTH = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
        final int HEIGHT = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
        final int RESOLUTION = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        final int DURATION = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        long id;
        String path;
        long taken;
        String mineType;
        byte mimeIndex;

        while (cursor.moveToNext()) {
          try {
            id = cursor.getLong(IDS);
            path = cursor.getString(DATA);
            if (TextUtils.isEmpty(path)) {
              continue;
            }
            if (!TextUtils.isEmpty(targetPath) && !path.contains(targetPath)) {
              continue;
            }
            taken = cursor.getLong(DATE_TAKEN);

            mineType = cursor.getString(MINE_TYPE);
            mimeIndex = MimeTypeKt.getMimeIndex(mineType);

            if (mimeIndex < 1) {
              Logger2.warn(TAG, "can not support mime = " + mineType + ", " + path);
              continue;
            }

            int width = cursor.getInt(WIDTH);
            int height = cursor.getInt(HEIGHT);
            // A "WxH" resolution value, when present, overrides width and height
            String resolution = cursor.getString(RESOLUTION);
            if (resolution != null) {
              Matcher m = resolutionPattern.matcher(resolution);
              if (m.find()) {
                // A digit run beyond int range, such as "99999999999x1", makes parseInt throw, and
                // the per-row catch then skips that video.
                width = Integer.parseInt(m.group(1));
                height = Integer.parseInt(m.group(2));
              }
            }

            long size = cursor.getLong(SIZE);
            long duration = cursor.getLong(DURATION);
            final LocalMedia media = new LocalMedia(path, id, taken,
                (int)duration, (byte) 3, mimeIndex, size,
                    -1, width, height, 0d, 0d);
            videoList.add(media);
          } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "queryVideos.item.e:" + e.toString());
          }
        }

      } catch (Throwable t) {
        t.printStackTrace();
        Logger2.debug(TAG, "queryVideos.e:" + t.toString());
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      Logger2.debug(TAG, "queryVideos:" + videoList.size());

      {
        final int count = mediaList.size() + videoList.size();
        // The list is presized to the exact combined count; images come first, but the sort below
        // fixes the final order.
        final List<LocalMedia> medias = new ArrayList<>(count);
        medias.addAll(mediaList);
        medias.addAll(videoList);
        // Newest first, nulls last
        Collections.sort(medias, (lhs, rhs) -> {
          if (lhs == null && rhs == null) {
            return 0;
          }
          if (lhs == null) {
            return 1;
          }
          if (rhs == null) {
            return -1;
          }
          // Operands are swapped so larger timestamps come first; for example lhs.taken = 100 and
          // rhs.taken = 200 gives l = 200 and r = 100, which returns 1 and places lhs after rhs.
          final long l = rhs.taken();
          final long r = lhs.taken();
          if (l < r) {
            return -1;
          }
          if (l == r) {
            return 0;
          }
          return 1;
        });
        return medias;
      }
    }
  }

  @Override
  public Observable<String> getScanChanges() {
    // The subject is returned typed as an Observable, so callers can subscribe through it but
    // cannot emit through it.
    return changes;
  }

  @Override
  public boolean scanFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener listener) {
    // A null listener is allowed; each completed path is then only logged.
    MediaScannerConnection.scanFile(AppContextHolder.context, paths,
        null, (path, uri) -> {
          Logger2.verbose(TAG, "scan: " + path + "| " + uri);
          if (listener != null) {
            listener.onScanCompleted(path, uri);
          }
        });
    return true;
  }

  @Override
  public void clear() {
    // Both listeners must have been registered, and a second call makes unregisterReceiver throw
    // IllegalArgumentException because the receiver is no longer registered.
    AppContextHolder.context.getContentResolver().unregisterContentObserver(contentObserver);
    AppContextHolder.context.unregisterReceiver(scanReceiver);
  }
}
