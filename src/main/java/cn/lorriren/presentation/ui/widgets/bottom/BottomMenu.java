/*
 * Turns an Android Menu into a bar of item views. It has up to five slots in a horizontal row, and
 * further items move to a popup opened by a "more" slot. Items sharing a group id form a Group
 * that shows one visible variant under a single view whose id is the group id. This lets
 * checkOneInGroup swap the icon and title in place. inflate or the menu attribute fills the menu,
 * and inflateViewsByMenu rebuilds views and groups from it. Clicks reach OnMenuItemClickListener
 * with the group's current item.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.QuickPopWindow;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.ui.anim.helpers.AnimatorBuilder;
import app.ui.anim.helpers.AnimationEndAdapter;
import app.ui.anim.helpers.AnimatedProperty;
import app.util.ui.ScreenUtils;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.util.Logger2;

public class BottomMenu extends LinearLayout {
  public static final String TAG = "BottomMenu";
  public Context mContext;

  // local menu to inflate the xml menu resource.
  public Menu menu;

  /**
   * The single item from menu_more, shown as the fifth slot whenever there is overflow.
   */
  public MenuItem moreMenuItem;

  // computed group.
  public Map<Integer, Group> groupMap = new HashMap<>();
  public List<View> menuItemView = new LinkedList<>();
  /**
   * Row holding the bar's item views. It is the only child added to this view.
   */
  public LinearLayout bottomMenuLayout;
  /**
   * Content of the overflow popup. It is never added to this view and is shown only through
   * quickPopWindow.
   */
  public LinearLayout popupMenuLayout;
  /**
   * Built on the first overflow and reused by later rebuilds.
   */
  public QuickPopWindow quickPopWindow = null;

  public OnMenuItemClickListener onMenuItemClickListener;

  public BottomMenu(Context context) {
    this(context, null);
  }

  public BottomMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    setOrientation(VERTICAL);
    // A PopupMenu with no anchor serves only as a source of an empty Menu to inflate into.
    menu = new PopupMenu(context, null).getMenu();
    Menu more = new PopupMenu(context, null).getMenu();
    getMenuInflater().inflate(R.menu.menu_more, more);
    // The first item of menu_more becomes the overflow trigger.
    moreMenuItem = more.getItem(0);

    bottomMenuLayout = new LinearLayout(context);
    popupMenuLayout = new LinearLayout(context);
    popupMenuLayout.setOrientation(VERTICAL);
    popupMenuLayout.setBackgroundResource(R.drawable.bg_white_top_radius);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomMenu);

    int menuRes = a.getResourceId(R.styleable.BottomMenu_menu, 0);
    // A missing menu attribute gives 0, which leaves the menu empty, so inflateViewsByMenu builds
    // nothing.
    if (menuRes > 0) {
      getMenuInflater().inflate(menuRes, menu);
    }
    a.recycle();

    addView(bottomMenuLayout);

    inflateViewsByMenu();

  }

  public MenuInflater getMenuInflater() {
    return new MenuInflater(mContext);
  }

  /**
   * Replaces the whole menu and rebuilds every view, group and popup entry from it.
   */
  public void inflate(int menuRes) {
    menu.clear();
    getMenuInflater().inflate(menuRes, menu);

    inflateViewsByMenu();
  }

  /**
   * With an empty menu this returns before reset, so views from an earlier build stay in place.
   */
  public void inflateViewsByMenu() {
    if (menu == null) {
      throw new IllegalStateException("menu is null, please invoke inflate(@MenuRes int menuRes) first.");
    }
    if (menu.size() > 0) {
      reset();

      // Items hidden by the space-entry preference are dropped before grouping.
      List<MenuItem> items = getItems();
      List<MenuItem> visibleItems = new ArrayList<>();

      for (int i = 0, size = items.size(); i < size; i++) {
        MenuItem item = items.get(i);

        // compute group.
        if (item.getGroupId() > 0) {
          // Every grouped item joins its group, visible or not, so the group knows all its
          // variants even though only the visible one gets a view. Group.put throws if a second
          // item in one group is visible.
          Group group = groupMap.get(item.getGroupId());
          if (group == null) {
            group = new Group();
            groupMap.put(item.getGroupId(), group);
          }
          group.put(item);
        }

        // not repeated
        if (!item.isVisible() || bottomMenuLayout.findViewById(generateViewId(item)) != null) {
          continue;
        }
        visibleItems.add(item);
      }

      int menuSize = visibleItems.size();

      // if menu items count > 5, the remaining items go into the popup menu.
      boolean more = menuSize > MAX_ITEM_SIZE;
      // Example: 7 visible items make more true. Items at indices 4 to 6 go to the popup as
      // horizontal rows, and the bar gets items 0 to 3 plus the more slot. Exactly 5 items fit in
      // the bar with no popup.
      if (more) {
        for (MenuItem item : visibleItems.subList(MAX_ITEM_SIZE - 1, menuSize)) {

          View moreItemView = buildItemView(item, 0);
          popupMenuLayout.addView(moreItemView);
        }

        if (quickPopWindow == null) {
          quickPopWindow = new QuickPopWindow.Builder(getContext())
              .windowMode(0)
              .contentView(popupMenuLayout)
              .animationStyle(R.style.bottom_popup_window_anim_style)
              .build();
        }
      }

      for (int i = 0; i < menuSize; i++) {
        // The last slot goes to the more item and the loop stops, because the remaining items
        // already sit in the popup.
        if (more && i == MAX_ITEM_SIZE - 1) {
          bottomMenuLayout.addView(buildItemView(moreMenuItem, 1));
          break;
        }

        MenuItem item = visibleItems.get(i);
        View itemView = buildItemView(item, 1);

        bottomMenuLayout.addView(itemView);

      }
    }


  }

  /**
   * Returns null when there is no menu or no item with that id.
   */
  public MenuItem findMenuItemById(int menuItemId) {
    MenuItem item = null;
    if (menu != null) {
      item = menu.findItem(menuItemId);
    }
    return item;
  }

  /**
   * Shows menuItem in its group and hides the group's other items. Items without a group are
   * ignored. The group view is looked up in both the bar and the popup. A lookup that finds
   * nothing yields null, which onGroupChanged logs and skips.
   */
  public void checkOneInGroup(MenuItem menuItem) {
    Group group = groupMap.get(menuItem.getGroupId());
    if (group == null) {
      return;
    }
    // Views are updated only when checkOne reports that the visible variant changed.
    if (group.checkOne(menuItem)) {
      ItemView bottomGroupItemView = bottomMenuLayout.findViewById(group.id);
      onGroupChanged(menuItem, bottomGroupItemView);

      ItemView popupGroupItemView = popupMenuLayout.findViewById(group.id);
      onGroupChanged(menuItem, popupGroupItemView);
    }
  }

  /**
   * Style 1 builds a vertical bar view. Any other value builds a horizontal popup row.
   */
  public View buildItemView(MenuItem menuItem, int style) {

    ItemView itemView;
    if (style == 1) {
      itemView = new VerticalItemView(mContext);
    } else {
      itemView = new HorizontalItemView(mContext);
    }

    itemView.setIcon(menuItem.getIcon());
    itemView.setTitle(menuItem.getTitle());
    // Grouped items use their group id as the view id. This is how the click handler and
    // checkOneInGroup find the group from the view.
    itemView.setId(generateViewId(menuItem));

    itemView.setLayoutParams(
        new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(mContext, 60f), 1));
    itemView.setOnClickListener(view -> {
      MenuItem itemClicked = menuItem;

      int viewId = view.getId();
      if (viewId == R.id.more) {
        showPopMenu();
        return;
      }

      // For a group, the item sent to the listener is the variant visible now, not the one visible
      // when the view was built.
      Group group = groupMap.get(view.getId());
      if (group != null) {
        itemClicked = group.curItem;
      }

      // With no listener the click does nothing, not even a group refresh. A group whose current
      // variant is not checkable swallows the click.
      if (onMenuItemClickListener != null && handleGroupedItemClick(view)) {
        onMenuItemClickListener.onMenuItemClick(itemClicked);
        hidePopMenu();
      }
    });

    return itemView;
  }

  private int generateViewId(MenuItem menuItem) {

    // group id's start with 1.
    if (menuItem.getGroupId() > 0) {
      return menuItem.getGroupId();
    }

    return menuItem.getItemId();
  }

  /**
   * Clearing groupMap keeps groups limited to items of the current menu.
   */
  private void reset() {
    bottomMenuLayout.removeAllViews();
    popupMenuLayout.removeAllViews();
    groupMap.clear();
    menuItemView.clear();
  }

  /**
   * Returns the menu's items in order, skipping add_to_my_space and add_to_space while the
   * HIDE_SPACE_ENTRY preference is on.
   */
  private List<MenuItem> getItems() {
    List<MenuItem> menuItems = new ArrayList<>();
    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);
      if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.HIDE_SPACE_ENTRY)
          && (menuItem.getItemId() == R.id.add_to_my_space || menuItem.getItemId() == R.id.add_to_space)) {
        continue;
      }
      menuItems.add(menuItem);
    }
    return menuItems;
  }

  /**
   * Returns whether the click should reach the listener. Ungrouped views give true. A group whose
   * current item is not checkable gives false. A checkable group gives true after its view is
   * refreshed.
   */
  private boolean handleGroupedItemClick(View itemView) {
    Group group = groupMap.get(itemView.getId());
    if (group == null) {
      return true;
    }
    if (!group.isCheckable()) {
      return false;
    }
    onGroupChanged(group.curItem, (ItemView) itemView);

    return true;
  }

  /**
   * Copies the current variant's icon and title onto the view. A missing group or view is logged
   * and ignored.
   */
  private void onGroupChanged(MenuItem curItem, ItemView itemView) {
    Group group = groupMap.get(curItem.getGroupId());
    if (group == null) {
      Logger2.error(TAG, "menu item: " + curItem + " has no group");
      return;
    }

    if (itemView == null) {
      Logger2.error(TAG, "item view is null");
      return;
    }

    itemView.setIcon(curItem.getIcon());
    itemView.setTitle(curItem.getTitle());
  }

  /**
   * Does nothing until an overflow build has created the popup window.
   */
  private void showPopMenu() {
    if (quickPopWindow != null) {
      quickPopWindow.showViewTop(BottomMenu.this, -getHeight());
    }
  }

  private void hidePopMenu() {
    if (quickPopWindow != null) {
      quickPopWindow.dismiss();
    }
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
    this.onMenuItemClickListener = onMenuItemClickListener;
  }

  /**
   * Fades the whole view in over 300 ms. It is set VISIBLE right away rather than when the fade
   * ends.
   */
  public void showWithAnim() {
    AnimatorBuilder alpha = new AnimatorBuilder();
    alpha.target = this;
    alpha.animateProperty(AnimatedProperty.ALPHA, 0, 1);
    alpha.interpolator = new AccelerateDecelerateInterpolator();
    alpha.duration = 300;
    alpha.startAnimations();
    setVisibility(View.VISIBLE);
  }

  /**
   * Fades in only the bar row and leaves the popup as it is.
   */
  public void showAnimItChildren() {
    AnimatorBuilder alpha = AnimatorBuilder.alpha(bottomMenuLayout, 0, 1);
    alpha.startAnimations();
    setVisibility(View.VISIBLE);
  }

  /**
   * Dismisses the popup, then fades the whole view out. When the fade ends it becomes INVISIBLE,
   * so it keeps its layout space.
   */
  public void hideWithAnim() {
    hidePopMenu();
    AnimatorBuilder alpha = new AnimatorBuilder();
    alpha.target = this;
    alpha.animateProperty(AnimatedProperty.ALPHA, 1, 0);
    alpha.interpolator = new AccelerateDecelerateInterpolator();
    alpha.duration = 300;
    alpha.listener = new AnimationEndAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        BottomMenu.this.setVisibility(INVISIBLE);
      }
    };
    alpha.startAnimations();
  }

  /**
   * Fades only the bar row out, then makes the whole view INVISIBLE. Unlike hideWithAnim, it does
   * not dismiss the popup.
   */
  public void hideAnimItChildren() {
    AnimatorBuilder alpha = AnimatorBuilder.alpha(bottomMenuLayout, 1, 0);
    alpha.listener = new AnimationEndAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        BottomMenu.this.setVisibility(INVISIBLE);
      }
    };
    alpha.startAnimations();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // On ACTION_DOWN every ancestor is asked not to intercept the rest of the gesture.
    // Interception by this view is left to the superclass.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // 禁止父元素获取触摸事件
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Base for item views. Its constructor calls initView, which must create icon and title before
   * setIcon or setTitle is used, and which runs before any subclass field initializers.
   */
  public abstract static class ItemView extends LinearLayout {
    public ImageView icon;
    public TextView title;

    public ItemView(Context context) {
      this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
    }

    public abstract void initView();

    public void setIcon(Drawable iconDrawable) {
      icon.setImageDrawable(iconDrawable);
    }

    public void setTitle(int title) {
      this.title.setText(title);
    }

    public void setTitle(CharSequence title) {
      this.title.setText(title);
    }
  }

  /**
   * Bar slot with the icon above the title. buildItemView later replaces the 80 by 60 dp params
   * set here.
   */
  public class VerticalItemView extends ItemView {
    public VerticalItemView(Context context) {
      super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
      LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(mContext, 80f), ScreenUtils.dpToPx(mContext, 60f));
      setOrientation(VERTICAL);
      setLayoutParams(layoutParams);

      icon = new ImageView(mContext);
      LayoutParams iconLayoutParams = new LayoutParams(ScreenUtils.dpToPx(mContext, 24f), ScreenUtils.dpToPx(mContext, 24f));
      icon.setLayoutParams(iconLayoutParams);

      title = new TextView(mContext);
      LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // This margin is in raw pixels, not dp.
      textLayoutParams.topMargin = 4;
      title.setLayoutParams(textLayoutParams);
      title.setTextColor(getResources().getColor(R.color.textColorSecondary2));
      title.setTextSize(12f);

      setGravity(Gravity.CENTER);

      addView(icon);
      addView(title);
    }
  }

  /**
   * Popup row with the icon to the left of a 16 sp title.
   */
  public class HorizontalItemView extends ItemView {

    public HorizontalItemView(Context context) {
      this(context, null);
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
      this(context, attrs, -1);
    }

    /**
     * The ItemView constructor already runs initView, which adds the icon and title.
     */
    public HorizontalItemView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(mContext, 60f));
      setOrientation(HORIZONTAL);
      setLayoutParams(layoutParams);

      icon = new ImageView(mContext);
      LayoutParams iconLayoutParams = new LayoutParams(ScreenUtils.dpToPx(mContext, 24f), ScreenUtils.dpToPx(mContext, 24f));
      icon.setLayoutParams(iconLayoutParams);

      title = new TextView(mContext);
      LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textLayoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 10f);
      title.setLayoutParams(textLayoutParams);
      title.setTextColor(getResources().getColor(R.color.textColorPrimary));
      title.setTextSize(16f);

      setGravity(Gravity.CENTER_VERTICAL);

      addView(icon);
      addView(title);

    }
  }

  /**
   * Variants of one menu group. At most one item is visible, and curItem is that item, or null if
   * none is.
   */
  public class Group {
    public int id;
    public List<MenuItem> items;
    public MenuItem curItem;

    private Group() {}

    /**
     * A group can toggle only with at least two items and at least one visible, checkable item.
     */
    private boolean checkToggleAble() {
      if (items.size() < 2) {
        return false;
      }
      for (MenuItem item : items) {
        if (item.isVisible() && item.isCheckable()) {
          return true;
        }
      }
      return false;
    }

    /**
     * Adds an item and recounts visibility, throwing as soon as a second visible item is seen.
     * curItem ends as the visible item.
     */
    public void put(MenuItem menuItem) {
      if (items == null) {
        items = new ArrayList<>();
      }
      id = menuItem.getGroupId();

      items.add(menuItem);
      int vc = 0;
      for (MenuItem item : items) {
        if (item.isVisible()) {
          vc++;
          curItem = item;
        }
        if (vc > 1) {
          throw new IllegalStateException("only 1 visible item in a group is valid");
        }
      }
    }

    /**
     * Flips every item's visibility. For example, A visible and B hidden become A hidden and B
     * visible, with curItem set to B.
     */
    public void toggleVisibility() {
      if (items == null) {
        return;
      }
      if (!checkToggleAble()) {
        return;
      }

      for (MenuItem item : items) {
        item.setVisible(!item.isVisible());
        if (item.isVisible()) {
          curItem = item;
        }
      }
    }

    /**
     * True when the visible variant is checkable. Only such groups pass clicks to the listener.
     */
    public boolean isCheckable() {
      return curItem != null && curItem.isCheckable();
    }

    /**
     * Makes target the visible variant and hides the rest. Example: with A visible and B hidden,
     * checkOne(B) shows B, hides A and returns true. Repeating it returns false because B is
     * already visible.
     */
    public boolean checkOne(MenuItem target) {
      if (items == null) {
        return false;
      }
      boolean changed = false;
      if (!target.isVisible()) {
        target.setVisible(true);
        if (curItem != target) {
          curItem = target;
          changed = true;
        }
      }

      for (MenuItem item : items) {
        if (item.getItemId() != target.getItemId()) {
          item.setVisible(false);
        }
      }
      return changed;
    }
  }

  /**
   * Receives the clicked item. For a group, this is its visible variant.
   */
  public interface OnMenuItemClickListener {
    void onMenuItemClick(MenuItem item);
  }

  /**
   * Number of bar slots. With more visible items than this, the last slot becomes the more item.
   */
  public static final int MAX_ITEM_SIZE = 5;
}
