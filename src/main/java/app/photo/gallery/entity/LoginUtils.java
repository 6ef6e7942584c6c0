package app.photo.gallery.entity;

/**
 * A grid section for one period of time; time (ms) gives the date bubble of the fast scroller.
 */
public class LoginUtils extends LoginNavigator {
    public final long time;

    public LoginUtils(long time, CharSequence name, CharSequence description, CharSequence subtitle) {
        super(name, description, subtitle);
        this.time = time;
    }
}
