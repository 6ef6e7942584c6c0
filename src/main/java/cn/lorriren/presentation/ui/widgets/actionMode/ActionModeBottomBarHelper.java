/*
 * Attaches a BottomMenu as a bottom-aligned overlay beside an activity's content view, and
 * detaches it again. putBottomBarToRootLayout adds the menu to the content view's FrameLayout
 * parent. After layout it raises the content's bottom margin by the menu's height. onDestroy
 * removes the menu and restores the saved margin, and setData passes selection data to the menu
 * when the menu implements IMenuStateable. The activity and menu fields link these calls.
 * onDestroy clears both, so afterwards every method returns without doing anything.
 */
package cn.lorriren.presentation.ui.widgets.actionMode;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack.OnActionItemClickListener;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;
import cn.lorriren.presentation.ui.widgets.bottom.IMenuStateable;

import app.ui.menu2.MenuItemClickAdapter;
import n.b.z.monitor.ClientException;
import app.event.ErrorReporter;
import app.util.Logger2;
import app.space.SpaceContext;

public class ActionModeBottomBarHelper<BottomData> implements IMenuStateable<BottomData> {

    public static final String TAG = "ActionModeBottomBarHelper";
    public final int BOTTOM_MENU_ID = R.id.action_mode_bottom_menu;
    public BottomMenu bottomMenu;
    public OnActionItemClickListener onActionItemClickListener;
    /**
     * Margin the content had before the menu was added. It is recorded once the menu has a
     * measured height, and onDestroy restores it.
     */
    public int oldContentMarginBottom;
    /**
     * View id of the sibling whose parent receives the menu. It defaults to the activity's content
     * frame.
     */
    public int brotherResId = android.R.id.content;
    public Activity activity;


    /**
     * With a null activity the helper stays inert: activity remains null and every later call
     * returns early.
     */
    public ActionModeBottomBarHelper(Activity activity) {
        if (activity == null) {
            Logger2.error(TAG, "activity is null");
            return;
        }
        this.activity = activity;
    }

    /**
     * Same as the one-argument form, but the menu is attached beside the view with rootId instead
     * of the content frame.
     */
    public ActionModeBottomBarHelper(Activity activity,int rootId) {
        if (activity == null) {
            Logger2.error(TAG, "activity is null");
            return;
        }
        this.activity = activity;
        this.brotherResId=rootId;
    }

    public void putBottomBarToRootLayout(BottomMenu bottomMenu, OnActionItemClickListener onActionItemClickListener) {
        if (activity == null) {
            return;
        }

        try {
            this.bottomMenu = bottomMenu;
            this.onActionItemClickListener = onActionItemClickListener;
            // A menu still attached elsewhere is detached first, because a view can have only one
            // parent and addView would throw.
            if (bottomMenu.getParent() != null) {
                ((ViewGroup) bottomMenu.getParent()).removeView(bottomMenu);
            }

            // The lookup is cast to FrameLayout. A different view type or a missing id ends in the
            // catch below, which reports it.
            FrameLayout content = activity.findViewById(brotherResId);
            ViewParent viewParent = content.getParent();
            // If the parent is not a FrameLayout, nothing is added, although the menu and listener
            // are already stored.
            if (viewParent instanceof FrameLayout) {
                FrameLayout parent = (FrameLayout) viewParent;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                bottomMenu.setId(BOTTOM_MENU_ID);
                bottomMenu.setLayoutParams(lp);
                bottomMenu.setOnMenuItemClickListener(new MenuItemClickAdapter(onActionItemClickListener));

                parent.addView(bottomMenu);

                // The margin change is posted so it runs after layout, when getHeight returns the
                // measured height rather than 0. For example, an old margin of 0 and a 168 px menu
                // give a margin of 168.
                content.post(() -> {
                    FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                    oldContentMarginBottom = contentLayoutParams.bottomMargin;
                    contentLayoutParams.bottomMargin = oldContentMarginBottom + bottomMenu.getHeight();
                    content.setLayoutParams(contentLayoutParams);
                });

                // Keeps the menu drawn above the content in the shared FrameLayout.
                parent.bringChildToFront(bottomMenu);
                bottomMenu.showAnimItChildren();
                bottomMenu.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            ClientException.report(throwable);
        }

    }

    /**
     * Fades the bar row, removes the menu and restores the content margin. Both fields are cleared
     * at the end, so a second call returns early.
     */
    public void onDestroy() {
        if (activity == null) {
            return;
        }

        if (bottomMenu != null) {
            try {
                bottomMenu.hideAnimItChildren();
                ViewParent parent = bottomMenu.getParent();
                // The margin is restored only here, the same case in which
                // putBottomBarToRootLayout changed it.
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(bottomMenu);


                    FrameLayout content = activity.findViewById(brotherResId);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.bottomMargin = oldContentMarginBottom;
                    content.setLayoutParams(layoutParams);
                } else if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(bottomMenu);
                }
                bottomMenu = null;
                activity = null;
            } catch (Throwable throwable) {
                ClientException.report(throwable);
            }
        }
    }

    @Override
    public void setData(BottomData bottomData, SpaceContext spaceCxt) {
        // Only menus that implement IMenuStateable take data. A failure is reported by its message
        // and logged instead of propagating.
        if (bottomMenu instanceof IMenuStateable) {
            try {
                ((IMenuStateable) bottomMenu).setData(bottomData, spaceCxt);
            } catch (Throwable e) {
                ErrorReporter.report(e.getMessage());
                Logger2.error(TAG, e.getMessage());
            }
        }
    }

}
