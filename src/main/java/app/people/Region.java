/*
 * Rectangle bounds held as four floats. The defaults cover the range 0 to 1 on both axes (left 0,
 * right 1, top 0, bottom 1). of() builds an instance and toString prints all four bounds.
 */
package app.people;

public class Region {
    public float left = 0;
    public float right = 1;
    public float top = 0;
    public float bottom = 1;

    /**
     * The argument order is left, right, top, bottom, so of(0.1f, 0.5f, 0.2f, 0.6f) sets right to
     * 0.5 and top to 0.2. No check ensures that left ≤ right or top ≤ bottom.
     */
    public static Region of(float left, float right, float top, float bottom) {
        Region r = new Region();
        r.left = left;
        r.right = right;
        r.top = top;
        r.bottom = bottom;

        return r;
    }

    @Override
    public String toString() {
        return new StringBuffer("Region{").append("left=")
                .append(left)
                .append(", right=")
                .append(right)
                .append(", top=")
                .append(top)
                .append(", bottom=")
                .append(bottom)
                .append('}')
                .toString();
    }
}
