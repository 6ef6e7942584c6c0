/*
 * Inflates a bar with an info text, an action text, an optional remote icon and a background
 * container into itself, and starts hidden. It animates open and closed through an
 * ExpandCollapseHelper wrapped around this view. Callers configure it with chained setters that
 * return this, then call show or dismiss. clearState resets text, click handling, icon and
 * background before reuse. The bound child views exist only after init has run ButterKnife.bind,
 * so every setter depends on construction having finished.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.standard.ui.R;

import app.ui.anim.helpers.ExpandCollapseHelper;
import app.asset.glide.ImageLoader;
import app.util.ui.ScreenUtils;

import com.bumptech.glide.Glide;

public class PinnedBar extends LinearLayout {

  /**
   * Filled by ButterKnife.bind in init from view_pinned_bar; null after the binding is unbound.
   */
  @BindView(R.id.container)
  public RelativeLayout container;
  @BindView(R.id.remote_icon)
  public ImageView iconView;
  @BindView(R.id.tv_info)
  public TextView info;
  @BindView(R.id.tv_action)
  public TextView action;

  /**
   * Built in init around this view; show, dismiss and isShowing all go through it.
   */
  public ExpandCollapseHelper toggleAnimatorHelper;

  public PinnedBar clearState() {
    info.setText("");
    action.setText("");
    setOnClickListener(null);
    iconView.setVisibility(GONE);
    setContainerBackgroundColor(R.color.backgroundOfColorPrimaryText);
    return this;
  }

  public void dismiss() {
    toggleAnimatorHelper.collapse();
  }

  public boolean isShowing() {
    // Visible and not in the middle of being hidden
    return toggleAnimatorHelper.target.getVisibility() == VISIBLE && !toggleAnimatorHelper.collapsing;
  }

  public interface ActionListener {
    void onAction();
  }

  public PinnedBar(Context context) {
    super(context);
    init();
  }

  public PinnedBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PinnedBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    ButterKnife.bind(this, inflater.inflate(R.layout.view_pinned_bar, this, true));
    // Starts hidden; the bar appears only through show.
    setVisibility(GONE);
    toggleAnimatorHelper = new ExpandCollapseHelper(this);
  }

  public PinnedBar setActionIcon(int resId) {
    action.setVisibility(VISIBLE);
    Drawable drawable = getResources().getDrawable(resId);
    // setCompoundDrawables draws nothing without bounds, so the icon is sized here to 24 dp
    // square.
    drawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 24.0F), ScreenUtils.dpToPx(getContext(), 24.0F));
    action.setCompoundDrawables(drawable, null, null, null);
    return this;
  }

  public PinnedBar setActionListener(ActionListener listener) {
    // The click handler is installed even for a null listener; a click then does nothing.
    action.setOnClickListener(v -> {
      if (listener != null) {
        listener.onAction();
      }
    });
    return this;
  }

  public PinnedBar setActionText(int text) {
    return setActionText(getResources().getString(text));
  }

  public PinnedBar setActionText(String text) {
    // Empty or null text hides the action view instead of showing an empty label.
    if (!TextUtils.isEmpty(text)) {
      action.setVisibility(VISIBLE);
      action.setText(text);
    } else {
      action.setVisibility(GONE);
    }
    return this;
  }

  /**
   * Takes a color resource id and resolves it here, not a raw color value.
   */
  public PinnedBar setActionTextColor(int color) {
    action.setTextColor(getResources().getColor(color));
    return this;
  }

  public PinnedBar setContainerBackgroundColor(int color) {
    container.setBackgroundColor(getResources().getColor(color));
    return this;
  }

  /**
   * Takes an ARGB color value directly, unlike setContainerBackgroundColor, which expects a
   * resource id.
   */
  public PinnedBar setContainerBackgroundColorValue(int color) {
    container.setBackgroundColor(color);
    return this;
  }

  public PinnedBar setContainerBackgroundResource(int resid) {
    container.setBackgroundResource(resid);
    return this;
  }

  /**
   * height is in pixels and applies to the container, not to the bar itself.
   */
  public PinnedBar setHeight(int height) {
    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
    layoutParams.height = height;
    container.setLayoutParams(layoutParams);
    requestLayout();
    return this;
  }

  public PinnedBar setHttpIcon(String url) {
    // An empty url leaves the icon view's visibility as it was.
    if (!TextUtils.isEmpty(url)) {
      iconView.setVisibility(VISIBLE);
      // The Glide load is skipped when ImageLoader reports the activity is gone, which leaves the
      // view visible but without a new image.
      if (ImageLoader.isActivityAlive(getContext())) {
        Glide.with(this).asDrawable().load(url).apply(ImageLoader.getImmediateOptions())
            .into(iconView);
      }
    }
    return this;
  }

  public PinnedBar setIcon(int resId) {
    // A resource id goes to the right side of the info text, while the Drawable overload below
    // puts its drawable on the left.
    info.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    info.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 10.0F));
    return this;
  }

  public PinnedBar setIcon(Drawable drawable) {
    info.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    info.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 10.0F));
    return this;
  }

  public PinnedBar setInfoText(int text) {
    info.setText(text);
    return this;
  }

  public PinnedBar setInfoText(String text) {
    info.setText(text);
    return this;
  }

  public PinnedBar setInfoTextColor(int color) {
    info.setTextColor(getResources().getColor(color));
    return this;
  }

  public PinnedBar setInfoTextSize(float size) {
    info.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    return this;
  }

  public void show() {
    toggleAnimatorHelper.expand();
  }

  /**
   * delay is in milliseconds; zero or negative shows the bar at once.
   */
  public void show(int delay) {
    if (delay > 0) {
      postDelayed(this::show, delay);
    } else {
      show();
    }
  }
}
