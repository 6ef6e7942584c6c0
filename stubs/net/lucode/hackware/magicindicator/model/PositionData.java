// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), a tab-strip
// library that no served registry carries: where one title sits, for the indicator.
package net.lucode.hackware.magicindicator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
