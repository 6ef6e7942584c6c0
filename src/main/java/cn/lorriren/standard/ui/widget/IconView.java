/*
 * Shows an icon drawable recolored from the tintColor attribute, which may be a ColorStateList or
 * a single color. The tint is applied once in init to any drawable set from XML, and again on
 * every setImageResource call. A non-null tintColorList takes priority over tintColor, and a
 * tintColor of 0 means no tint, so the plain superclass path runs only when neither is set. The
 * two-argument setImageResource can instead build a pressed-state drawable, and that drawable is
 * not tinted.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.lorriren.standard.ui.R;

import app.util.ui.ScreenUtils;

import lib.core.graphics.drawable.tint.util.CursorUtil;

public class IconView extends AppCompatImageView {

  /**
   * Set only from XML; when non-null it wins over tintColor in init and setImageResource, even
   * after setTintColor has been called.
   */
  public ColorStateList tintColorList;
  public int tintColor;

  public IconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public IconView(Context context) {
    super(context);
    init(context, null);
  }

  public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
      tintColorList = typedArray.getColorStateList(R.styleable.IconView_tintColor);
      if (tintColorList == null) {
        // Fallback when no list came back; the default 0 keeps tinting off.
        tintColor = typedArray.getColor(R.styleable.IconView_tintColor, 0);
      }
      typedArray.recycle();
    }

    if (tintColorList != null) {
      Drawable drawable = getDrawable();
      Drawable tintedDrawable;
      if (drawable == null) {
        tintedDrawable = null;
      } else {
        // mutate() keeps the tint on this instance instead of spreading it to other users of the
        // same resource drawable.
        tintedDrawable = CursorUtil.wrap(drawable.mutate());
        CursorUtil.setTintList(tintedDrawable, tintColorList);
      }
      setImageDrawable(tintedDrawable);
    } else if (tintColor != 0) {
      setImageDrawable(ScreenUtils.tintDrawable(tintColor, getDrawable()));
    }
  }

  @Override
  public void setImageResource(int resId) {
    if (tintColorList != null) {
      Drawable drawable = getContext().getResources().getDrawable(resId);
      Drawable tintedDrawable;
      if (drawable == null) {
        tintedDrawable = null;
      } else {
        tintedDrawable = CursorUtil.wrap(drawable.mutate());
        CursorUtil.setTintList(tintedDrawable, tintColorList);
      }
      setImageDrawable(tintedDrawable);
    } else if (tintColor != 0) {
      setImageDrawable(ScreenUtils.tintDrawable(tintColor, getContext().getResources().getDrawable(resId)));
    } else {
      super.setImageResource(resId);
    }
  }

  public void setImageResource(int resId, boolean hasPressedState) {
    if (hasPressedState) {
      StateListDrawable stateDrawable = new StateListDrawable();
      Drawable normalDrawable = getContext().getResources().getDrawable(resId);
      Drawable pressedDrawable = getContext().getResources().getDrawable(resId).mutate();
      // 127 of 255 is about half opacity; because this second copy is mutated, the alpha stays off
      // normalDrawable.
      pressedDrawable.setAlpha(127);
      // StateListDrawable takes the first matching entry, so pressed is checked first and the
      // empty set catches any other state.
      stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
      stateDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
      stateDrawable.addState(new int[]{}, normalDrawable);
      setImageDrawable(stateDrawable);
    } else {
      // Goes through the tinting override above, so the tint settings still apply here.
      setImageResource(resId);
    }
  }

  public void setTintColor(int color) {
    tintColor = color;
    // Tints the current drawable now, and later setImageResource calls reuse this color unless
    // tintColorList is set.
    setImageDrawable(ScreenUtils.tintDrawable(color, getDrawable()));
  }
}
