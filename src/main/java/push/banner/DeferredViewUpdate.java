/*
 * Wraps one call to BannerRenderer.updateView as a Runnable. The view, message and position are
 * captured at construction, so the update can run later on whichever thread executes it.
 */
package push.banner;

import android.view.View;

public class DeferredViewUpdate implements Runnable {
    public final BannerRenderer owner;
    public final String message;
    public final int position;
    public final View view;

    public DeferredViewUpdate(BannerRenderer _owner, View _view, String _message, int _position) {
        this.owner = _owner;
        this.view = _view;
        this.message = _message;
        this.position = _position;
    }

    @Override
    public void run() {
        this.owner.updateView(this.view, this.message, this.position);
    }
}
