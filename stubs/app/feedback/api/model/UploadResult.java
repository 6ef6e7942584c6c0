// Stands in for the feedback module's upload result (app.feedback.api.model), an outside module
// that can't be had here: where the uploaded picture can be fetched.
package app.feedback.api.model;

public class UploadResult {
    public final String url;

    public UploadResult(String url) {
        this.url = url;
    }
}
