/*
 * Watches the device's internal and external image collections in MediaStore and, when a newly
 * added image passes a set of screenshot checks, makes one call to SMInterface.get with a fixed
 * code. start() starts a background HandlerThread and registers two MediaObserver instances on one
 * Handler bound to its looper, so onChange work runs off the main thread; stop() unregisters them
 * and quits the thread. On each change the first row of a query must fit the screen size captured
 * in the constructor, be at most ten seconds old, contain one of screenshotKeywords in its text
 * value, and not already be in recentNames.
 */
package app.security.bridge;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bytedance.JProtect;
import com.bytedance.mobsec.matrix.MSProxy;

import java.util.ArrayList;
import java.util.List;

import app.security.core.SMInterface;
import app.device.PayloadCodec;

@JProtect
public class ScreenshotDetector {
    public static final String[] mediaPaths;
    /**
     * Column names passed as the projection of every query; the static block fills four entries.
     */
    public static final String[] projection;
    /**
     * Twelve substrings matched against the lowercased text value; any single match is enough.
     */
    public static final String[] screenshotKeywords;
    public Context context;
    public MediaObserver externalObserver;
    public HandlerThread handlerThread;
    /**
     * Passed as notifyForDescendants when registering, so on API 29 and above changes under child
     * URIs of each collection also reach the observers.
     */
    public boolean isQOrLater = false;
    public MediaObserver internalObserver;
    /**
     * Insertion-ordered list of values already reported, shared by both observers; they use the
     * same Handler, so their onChange calls run one at a time on one thread.
     */
    public final List<String> recentNames = new ArrayList<>();
    /**
     * Real display size in pixels, or null when no WindowManager was obtained, which skips the
     * size check; if getRealSize throws it stays 0x0 and rejects any image with known dimensions.
     */
    public Point screenSize;
    public boolean started;

    /**
     * Each failure is swallowed so stop() can run from finalize() after a partial start; nulling
     * the observers makes a repeat call skip unregistering.
     */
    public synchronized void stop() {
        if (this.internalObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.internalObserver);
            } catch (Throwable unused) {
            }
            this.internalObserver = null;
        }
        if (this.externalObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.externalObserver);
            } catch (Throwable unused2) {
            }
            this.externalObserver = null;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            try {
                handlerThread.quit();
            } catch (Throwable unused3) {
            }
        }
    }

    /**
     * Forwards change notifications for one collection; contentUri chooses which collection is
     * queried.
     */
    public class MediaObserver extends ContentObserver {
        public Uri contentUri;

        @Override // android.database.ContentObserver
        public void onChange(boolean z) {
            super.onChange(z);
            ScreenshotDetector screenshotDetector = ScreenshotDetector.this;
            Uri uri = this.contentUri;
            if (screenshotDetector == null) {
                throw null;
            }
            Cursor cursor = null;

            // The check runs only when PayloadCodec.getStatus() returns 1; any other status
            // ignores the notification.
            if (PayloadCodec.getStatus() == 1) {
                try {
                    // The sort order is a string from MSProxy.a; only the first row of the result
                    // is examined.
                    cursor = screenshotDetector.context.getContentResolver().query(uri, ScreenshotDetector.projection, null, null, (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]));
                    // The body runs at most once: every path breaks or returns, so each break is
                    // an early rejection of the row.
                    while (true) {
                        if (cursor == null) {
                            break;
                        } else if (!cursor.moveToFirst()) {
                            break;
                        } else {
                            String str = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
                            String str2 = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
                            String str3 = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
                            String str4 = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
                            int columnIndex = cursor.getColumnIndex(str);
                            int columnIndex2 = cursor.getColumnIndex(str2);
                            int columnIndex3 = cursor.getColumnIndex(str3);
                            int columnIndex4 = cursor.getColumnIndex(str4);
                            String string = cursor.getString(columnIndex);
                            long j = cursor.getLong(columnIndex2);
                            int i = -1;
                            int i2 = -1;
                            // Both dimensions stay -1 when either column is missing, which the
                            // size check treats as unknown.
                            if (columnIndex3 >= 0 && columnIndex4 >= 0) {
                                i = cursor.getInt(columnIndex3);
                                i2 = cursor.getInt(columnIndex4);
                            }
                            // Unknown dimensions pass; known ones must fit the screen in either orientation.
                            boolean z2 = true;
                            // On a 1080x2400 screen, a 2400x1080 image passes through the swapped
                            // comparison, while a 1440x3200 image fails both.
                            if (!(i == -1 || i2 == -1) && (screenshotDetector.screenSize != null)) {
                                z2 = ((i <= screenshotDetector.screenSize.x && i2 <= screenshotDetector.screenSize.y) || (i2 <= screenshotDetector.screenSize.x && i <= screenshotDetector.screenSize.y));
                            }
                            if (!z2) {
                                break;
                            } else if (System.currentTimeMillis() - j > 10000) {
                                break;
                            } else {
                                boolean z3 = false;
                                if (!TextUtils.isEmpty(string)) {
                                    // Only the value is lowercased; a keyword holding uppercase
                                    // letters never matches.
                                    String lowerCase = string.toLowerCase();
                                    for (String str5 : ScreenshotDetector.screenshotKeywords) {
                                        if (lowerCase.contains(str5)) {
                                            z3 = true;
                                            break;
                                        }
                                    }
                                }
                                if (!z3) {
                                    break;
                                } else {
                                    // Deduplication stops the same value, seen by both observers
                                    // or by repeated notifications for one insert, from being
                                    // reported twice while it remains in the list.
                                    boolean z4 = !TextUtils.isEmpty(string) && !ScreenshotDetector.this.recentNames.contains(string);
                                    if (!z4) {
                                        break;
                                    } else {
                                        // Keep at most 20 recently reported names.
                                        if (ScreenshotDetector.this.recentNames.size() >= 20) {
                                            // The oldest entry is dropped first, so with 20 stored
                                            // the 21st evicts index 0 and the size stays 20.
                                            ScreenshotDetector.this.recentNames.remove(0);
                                        }
                                        ScreenshotDetector.this.recentNames.add(string);
                                    }
                                    // Reports the detection; the returned value is not used.
                                    SMInterface.get(268435458);
                                    // The finally block also checks isClosed, so closing here does
                                    // not cause a second close.
                                    if (cursor.isClosed()) {
                                        return;
                                    }
                                    cursor.close();
                                    return;
                                }
                            }
                        }
                    }
                } catch (Throwable unused) {
                } finally {
                    // Runs on every exit, including exceptions swallowed by the catch, so the
                    // cursor is released whichever check ended the loop.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.contentUri = uri;
        }
    }

    static {
        // Fills the string tables once at class load; later queries and keyword matches read only
        // these arrays.
        String[] strArr = new String[2];
        strArr[0] = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
        strArr[1] = (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]);
        mediaPaths = strArr;
        projection = new String[]{(String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0])};
        screenshotKeywords = new String[]{(String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), (String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0])};
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Unregisters observers and quits the thread if the detector is collected without stop()
        // having been called.
        stop();
        super.finalize();
    }

    /**
     * Needs the handlerThread created in the constructor; the thread is started before getLooper
     * so a looper exists for the Handler.
     */
    public synchronized void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        this.handlerThread.start();
        Handler handler = new Handler(this.handlerThread.getLooper());
        this.internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        this.externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // Each observer is registered only for its own URI, matching the contentUri it queries.
        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, this.isQOrLater, this.internalObserver);
        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.isQOrLater, this.externalObserver);
    }

    public ScreenshotDetector(Context context) {
        this.started = false;
        // Holds the application context; if that is not an Application instance, a static
        // no-argument method found by reflection is invoked and its result used when non-null.
        this.context = context.getApplicationContext();
        if (!(this.context instanceof Application)) {
            Application application = null;
            try {
                application = (Application) Class.forName((String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0])).getMethod((String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]), new Class[0]).invoke(null, new Object[0]);
            } catch (Throwable unused) {
            }
            if (application != null) {
                this.context = application;
            }
        }
        Point point = null;
        try {
            // The constructor argument, not this.context, supplies the WindowManager; any failure
            // leaves screenSize null.
            WindowManager windowManager = (WindowManager) context.getSystemService((String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]));
            if (windowManager != null) {
                point = new Point();
                try {
                    windowManager.getDefaultDisplay().getRealSize(point);
                } catch (Throwable unused2) {
                }
            }
        } catch (Throwable unused3) {
        }
        this.screenSize = point;
        this.handlerThread = new HandlerThread((String) MSProxy.a(16777217, 0, 0L, (Object) "", new byte[0]));
        // API level 29 is Android 10; this decides descendant notifications at registration.
        this.isQOrLater = Build.VERSION.SDK_INT >= 29;
    }
}
