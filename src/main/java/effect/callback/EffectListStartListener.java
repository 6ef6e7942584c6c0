/*
 * Effect list listener with extra notifications for start and completion.
 */
package effect.callback;

public interface EffectListStartListener extends EffectListListener {
    void onComplete();

    void onStart();
}
