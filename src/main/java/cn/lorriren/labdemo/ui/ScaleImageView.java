/*
 * Image view whose measured height is tied to its measured width by aspectHeight / aspectWidth,
 * both 1 by default for a square, and protected so subclasses can change the ratio.
 */
package cn.lorriren.labdemo.ui;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ScaleImageView extends AppCompatImageView {
  protected float aspectWidth = 1.0F;
  protected float aspectHeight = 1.0F;

  public ScaleImageView(Context context) {
    super(context);
  }

  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // For example, aspectWidth 4, aspectHeight 3 and width 400 give height 300, and the int cast
    // truncates any fraction.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Height follows the measured width at the aspectHeight : aspectWidth ratio.
    this.setMeasuredDimension(this.getMeasuredWidth(), (int) (this.getMeasuredWidth() * this.aspectHeight / this.aspectWidth));
  }
}
