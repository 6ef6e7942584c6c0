/*
 * Click listener that sends any click on its view to the NavigationCallback's onBack;
 * ToolbarHelper uses it as the toolbar navigation listener.
 */
package app.space.router;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    private final NavigationCallback callback;

    @Override
    public final void onClick(View view) {
        callback.onBack();
    }

    public NavigationClickListener(NavigationCallback callback) {
        this.callback = callback;
    }
}
