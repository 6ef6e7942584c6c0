// Stand-in for the effects SDK, which can't be had here: it has no effect resources.
package sdk.effect;

public final class EffectManager {
    private static final EffectManager INSTANCE = new EffectManager();

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public Object getResourceFinder() {
        return null;
    }
}
