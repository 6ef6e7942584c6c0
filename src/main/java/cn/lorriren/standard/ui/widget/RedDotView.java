/*
 * Text view badge that hides itself for counts of zero or less. Otherwise it shows either a bare
 * dot or the count according to its style, with counts above 99 shown as "99+". getAction exposes
 * setCount as an RxJava Consumer so a stream of counts can drive it.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.lorriren.standard.ui.R;

import io.reactivex.functions.Consumer;

public class RedDotView extends AppCompatTextView {

  public int style;
  public static final int STYLE_DOT = 0;
  public static final int STYLE_NUM = 1;

  /**
   * Skips init, so style keeps its default of STYLE_DOT.
   */
  public RedDotView(Context context) {
    super(context);
  }

  public RedDotView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedDotView);
      style = typedArray.getInteger(R.styleable.RedDotView_red_dot_style, STYLE_DOT);
      typedArray.recycle();
    }
  }

  public Consumer<Integer> getAction() {
    return this::setCount;
  }

  public void setCount(int count) {
    // Uses STYLE_DOT and overwrites any style read from XML.
    setCount(count, 0);
  }

  public void setCount(int count, int style) {
    this.style = style;
    if (count <= 0) {
      setVisibility(INVISIBLE);
    } else {
      if (style == STYLE_NUM) {
        if (count <= 99) {
          setText(String.valueOf(count));
        } else {
          setText("99+");
        }
        setVisibility(VISIBLE);
      } else if (style == STYLE_DOT) {
        // A dot shows no text.
        setText("");
      }
      // A style other than the two constants leaves the text unchanged but still shows the view.
      setVisibility(VISIBLE);
    }
  }
}
