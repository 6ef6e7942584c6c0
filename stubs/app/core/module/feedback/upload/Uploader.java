// Stands in for the feedback module's picture uploader (app.core.module.feedback.upload), an
// outside upload service that can't be had here. Nothing leaves the device: the "upload" answers
// the picture's own file URI as its URL, or an error when the file can't be read.
package app.core.module.feedback.upload;

import java.io.File;

import app.core.module.feedback.upload.task.UploadTask;
import app.feedback.api.ApiRequest;

public final class Uploader {
    private Uploader() {
    }

    /** A task that uploads [file] when run; [type] is the module's upload kind. */
    public static Object create(File file, int type, ApiRequest.ApiCallback<Object> callback) {
        return new UploadTask(file, callback);
    }
}
