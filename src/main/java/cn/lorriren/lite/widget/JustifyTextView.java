/*
 * Draws the text itself from the TextView's own Layout, spreading every inner line across the
 * measured width with an equal gap after each character. Empty lines, lines ending in a newline
 * and the last line are drawn unchanged at x = 0. baselineY restarts on each draw and moves down
 * one fixed line step per line, so lines are placed by that step and not by the Layout's own line
 * positions.
 */
package cn.lorriren.lite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    public int baselineY;
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        this.viewWidth = getMeasuredWidth();
        String charSequence = getText().toString();
        this.baselineY = 0;
        // The first baseline sits one text size below the top of the view.
        this.baselineY = (int) (((float) 0) + getTextSize());
        Layout layout = getLayout();
        // Before the view has been laid out there is no Layout, so nothing is drawn.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line step is the font height rounded up, times the spacing multiplier, plus the spacing
        // add; for ascent -28 and descent 7.4 with multiplier 1 and add 0, ceil(35.4) gives a 36
        // px step.
        float ceil = (float) ((int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent)));
        float spacingMultiplier = layout.getSpacingMultiplier() * ceil;
        int spacingAdd = (int) (layout.getSpacingAdd() + spacingMultiplier);
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float desiredWidth = StaticLayout.getDesiredWidth(charSequence, lineStart, lineEnd, getPaint());
            String substring = charSequence.substring(lineStart, lineEnd);
            // Empty lines and paragraph ends are left unstretched.
            if (substring == null || substring.length() == 0 || substring.charAt(substring.length() - 1) == '\n') {
                canvas.drawText(substring, 0.0f, (float) this.baselineY, paint);
            } else {
                boolean z2 = false;
                float f = 0.0f;
                if (i < layout.getLineCount() - 1) {
                    // A line opening with two spaces gets them drawn first, and those two characters
                    // are then dropped from the text still to be laid out.
                    if (substring.length() > 3 && substring.charAt(0) == ' ' && substring.charAt(1) == ' ') {
                        z2 = true;
                    }
                    if (z2) {
                        canvas.drawText("  ", 0.0f, (float) this.baselineY, getPaint());
                        f = 0.0f + StaticLayout.getDesiredWidth("  ", getPaint());
                        substring = substring.substring(2);
                    }
                    // Number of gaps the spare width is shared over, counted after any two leading
                    // spaces were dropped.
                    int length = substring.length() - 1;
                    int i2 = 0;
                    // Two leading characters of code 12288 are drawn as one run, and the
                    // per-character loop starts after them.
                    if (substring.length() > 2 && substring.charAt(0) == 12288 && substring.charAt(1) == 12288) {
                        i2 = 2;
                        String substring2 = substring.substring(0, 2);
                        float desiredWidth2 = StaticLayout.getDesiredWidth(substring2, getPaint());
                        canvas.drawText(substring2, f, (float) this.baselineY, getPaint());
                        f += desiredWidth2;
                    }
                    float f2 = ((float) this.viewWidth) - desiredWidth;
                    float f3 = f2 / ((float) length);
                    // Each character is drawn alone, and x moves on by its own width plus the gap.
                    for (int i3 = i2; i3 < substring.length(); i3++) {
                        String valueOf = String.valueOf(substring.charAt(i3));
                        float desiredWidth3 = StaticLayout.getDesiredWidth(valueOf, getPaint());
                        canvas.drawText(valueOf, f, (float) this.baselineY, getPaint());
                        f += desiredWidth3 + f3;
                    }
                } else {
                    canvas.drawText(substring, 0.0f, (float) this.baselineY, paint);
                }
            }
            this.baselineY += spacingAdd;
        }
    }

    @Override
    public void onLayout(boolean z2, int i, int i2, int i3, int i4) {
        super.onLayout(z2, i, i2, i3, i4);
    }
}
