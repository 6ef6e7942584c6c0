/*
 * Read-only content provider that hands out face image files by numeric id, with insert, update,
 * delete, query and getType as stubs returning 0 or null. openFile accepts only URIs whose
 * authority is the app's package name plus a fixed suffix and whose path is face/<number>. It
 * obtains the file from the default space component's face cutter and opens it for reading.
 * Unmatched URIs, and failures while resolving or opening the file, come back as a null descriptor
 * rather than an exception.
 */
package cn.lorriren.cv.domain.people;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import app.di.SpaceComponents;
import app.util.Logger2;

public abstract class AbsFaceFileProvider extends ContentProvider {

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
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
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * 打开 face/# 对应的人脸图片文件，需要时先生成。
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Logger2.debug(TAG, "openFile:" + uri.toString() + " mode:" + mode);
        // The matcher is rebuilt on each call from the runtime package name, so the authority
        // follows whatever package the provider runs under.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(getContext().getPackageName() + ".lorriren.facefileprovider", "face/#", 1);
        ParcelFileDescriptor pfd = null;
        switch (matcher.match(uri)) {
            case 1:
                try {
                    long faceId = Long.parseLong(uri.getPathSegments().get(1));
                    File faceFile = SpaceComponents.getDefaultSpaceComponent().getFaceCutter().makeFaceFile(faceId);
                    Logger2.debug(TAG, "makeFaceFileIfNeed:" + faceFile);
                    if (faceFile != null) {
                        // Opened read-only whatever mode the caller asked for.
                        pfd = ParcelFileDescriptor.open(faceFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                    Logger2.debug(TAG, "pfd:" + pfd);
                    return pfd;
                } catch (Throwable t) {
                    t.printStackTrace();
                    Logger2.error(TAG, "e:" + t.getMessage());
                    return pfd;
                }
        }
        return null;
    }

    private static final String TAG = "FaceFileProvider";
}
