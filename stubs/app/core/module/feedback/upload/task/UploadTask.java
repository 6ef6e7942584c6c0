// Stands in for the feedback module's upload task (app.core.module.feedback.upload.task), an
// outside upload service that can't be had here: see Uploader.
package app.core.module.feedback.upload.task;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.feedback.api.ApiRequest;
import app.feedback.api.model.UploadResult;

public class UploadTask implements Runnable {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final File file;
    private final ApiRequest.ApiCallback<Object> callback;

    public UploadTask(File file, ApiRequest.ApiCallback<Object> callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!file.canRead()) {
            callback.onError(new java.io.FileNotFoundException(file.getPath()), "上传失败");
            return;
        }
        callback.onSuccess(new UploadResult(file.toURI().toString()));
    }
}
