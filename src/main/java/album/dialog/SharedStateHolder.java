/*
 * Keeps a single ShortcutPhotosFragment reference, fixed at construction in a final field.
 */
package album.dialog;

public final class SharedStateHolder {

    private final ShortcutPhotosFragment state;

    public SharedStateHolder(ShortcutPhotosFragment state) {
        this.state = state;
    }
}
