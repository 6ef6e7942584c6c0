/*
 * Represents a media folder identified by a key derived from a file path: the constructor stores
 * whatever StoragePaths.getFileNameLowerCase returns as path and takes the title from the parent
 * directory's name. equals and hashCode use only path, so folders with the same key merge in
 * hash-based collections. The counters are not set by the constructor and start at zero.
 */
package cn.lorriren.domain.core.entity;

import java.io.File;

import app.util.StoragePaths;

public class Folder {
    public static final String TAG = "Folder";

    public String coverAssetId;

    // 本地资源需要同步到相簿的数量
    public int waitBackupCount = 0;
    public String title;
    public String path;
    // 相簿的资源总量，包含本地资源和云端资源数量
    public int assetCount = 0;
    // 本地资源的数量
    public int localAssetCount = 0;

    public Folder(String path) {
        File fPath = new File(path);
        // A path with no parent, such as "a.jpg", gets an empty path and title, so all such
        // folders are equal to each other.
        if (fPath.getParentFile() == null) {
            this.path = "";
            this.title = "";
            return;
        }
        this.path = StoragePaths.INSTANCE.getFileNameLowerCase(path);
        this.title = fPath.getParentFile().getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Folder.class != obj.getClass()) {
            return false;
        }

        Folder folder = (Folder) obj;

        // Title and counters play no part in equality.
        return path != null ? path.equals(folder.path) : folder.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "folder.path:" + path;
    }
}
