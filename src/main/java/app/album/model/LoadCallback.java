/*
 * Two-step callback for a load: onStart marks the beginning, and onSuccess delivers the resulting
 * URL string.
 */
package app.album.model;

public interface LoadCallback {
    void onSuccess(String url);

    void onStart();
}
