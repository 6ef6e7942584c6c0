/*
 * Two banner picture layouts, each with a numeric code and a label that toString returns.
 */
package push.banner;

public enum PictureStyle {
    NORMAL(1, "NORMAL"),
    SMALL_PICTURE(2, "SMALL_PICTURE");

    public final int code;
    public final String label;

    private PictureStyle(int i, String str) {
        this.code = i;
        this.label = str;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
