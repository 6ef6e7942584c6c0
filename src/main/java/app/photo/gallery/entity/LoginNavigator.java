package app.photo.gallery.entity;

/**
 * One titled group of the photo grid (a section header): its name, an optional description and
 * subtitle, and a location text that the section adapter works out once and caches here.
 */
public class LoginNavigator {
    private final CharSequence name;
    private final CharSequence description;
    private final CharSequence subtitle;
    private CharSequence location;

    public LoginNavigator(CharSequence name, CharSequence description, CharSequence subtitle) {
        this.name = name;
        this.description = description;
        this.subtitle = subtitle;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
