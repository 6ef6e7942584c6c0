/*
 * Presents an EffectListListener in the form EffectDownloadTaskWithListener.Listener expects, so
 * list callbacks can be attached to download tasks.
 */
package effect.handler;

import effect.callback.EffectListListener;
import app.effect.task.EffectDownloadTaskWithListener;

public class ListenerAdapter implements EffectDownloadTaskWithListener.Listener {
    public final EffectListListener listener;

    public ListenerAdapter(EffectListHandler handler, EffectListListener listener) {
        this.listener = listener;
    }
}
