/*
 * Callbacks a view holder implements for attach, detach and reset events.
 */
package app.gallery.ui;

public interface ViewHolderLifecycle {
    void onAttach();
    void onDetach(boolean isLeaving);
    void reset();
}
