/*
 * Holds one queued asset as a mutable record: a fixed id and path, a state code, and the last
 * upload error. errorCode and humanMsg read that error. An ApiException gives its own code and
 * message, no error gives 0 and null, and any other exception gives -1 and its message.
 */
package app.backup.task;

import app.util.monitor.ApiException;

/**
 * One asset in the backup queue as stored in the item table. State: 0 waiting, 1 uploaded,
 * 2 uploading, 4 failed, 5 removed.
 */
public class BackupItem {
    public final String assetId;
    public final String resourcePath;
    public int state;
    public Exception error;

    public BackupItem(String assetId, String resourcePath) {
        this.assetId = assetId;
        this.resourcePath = resourcePath;
    }

    public String getPath() {
        return resourcePath;
    }

    public int errorCode() {
        if (error instanceof ApiException) {
            return ((ApiException) error).getErrorCode();
        }
        return error == null ? 0 : -1;
    }

    public String humanMsg() {
        if (error instanceof ApiException) {
            return ((ApiException) error).getHumanMsg();
        }
        return error == null ? null : error.getMessage();
    }

    @Override
    public String toString() {
        return "BackupItem{" + assetId + ", state=" + state + ", path=" + resourcePath + "}";
    }
}
