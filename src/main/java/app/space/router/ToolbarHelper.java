/*
 * Sets up a page with a toolbar on top. It finds the content and pinned-bar stubs in the container
 * and the toolbar in rootView, then either hides the toolbar frame, or pads rootView below the
 * status bar and styles the toolbar from the theme. Content reaches the container by inflating the
 * content stub, with a left margin as wide as the navigation button, or through attachView. On a
 * ConstraintLayout, attachView pins the child below the toolbar or to the top, depending on the
 * callback's ToolbarStyle. The NavigationCallback handles back presses from the navigation button
 * and from onBackClick.
 */
package app.space.router;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.PinnedBar;

import app.util.ui.ScreenUtils;
import app.util.CommonHelpers;

public class ToolbarHelper {
    public Activity activity;
    public NavigationCallback callback;

    public final Toolbar toolbar;
    public final ViewGroup container;
    public final ViewGroup rootView;
    public ViewStub contentStub;
    public PinnedBar pinnedBar;

    public ViewStub pinnedBarStub;
    public boolean hasToolbar;

    public ToolbarHelper(Activity activity, DialogFragment themeContextFragment, NavigationCallback callback, ViewGroup container, ViewGroup rootView, boolean hasToolbar) {
        this.activity = activity;
        this.callback = callback;
        this.container = container;
        this.rootView = rootView;
        this.hasToolbar = hasToolbar;

        contentStub = container.findViewById(R.id.toolbar_content);
        pinnedBarStub = container.findViewById(R.id.stub_pinned_bar);

        toolbar = rootView.findViewById(R.id.toolbar);

        // Without a toolbar the constructor stops here, after the stubs and the toolbar are looked
        // up, and skips the padding, the listener and the styling.
        if (!this.hasToolbar) {
            container.findViewById(R.id.frame_layout_toolbar).setVisibility(View.GONE);
            return;
        }

        // Top padding comes from CommonHelpers.statusBarHeight(activity) while the other three sides stay as they were.
        rootView.setPadding(
                rootView.getPaddingLeft(),
                CommonHelpers.statusBarHeight(activity),
                rootView.getPaddingRight(),
                rootView.getPaddingBottom());

        // The navigation listener and theme styling apply only inside an AppCompatActivity.
        if (activity instanceof AppCompatActivity) {

            toolbar.setNavigationOnClickListener(new NavigationClickListener(callback));

            TypedArray array = null;
            try {

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = null;
                // A fresh theme copies the activity's theme and then forces the dialog fragment's
                // style over it, so the dialog's values win and the activity theme stays
                // unchanged.
                if (themeContextFragment != null) {
                    theme = activity.getResources().newTheme();
                    theme.setTo(activity.getTheme());
                    theme.applyStyle(themeContextFragment.getTheme(), true);
                } else {
                    theme = activity.getTheme();
                }
                // Resolves the navigation-button style, then reads that style's navigationIcon.
                theme.resolveAttribute(R.attr.toolbarNavigationButtonStyle, typedValue, true);
                array = theme.obtainStyledAttributes(typedValue.resourceId, new int[]{R.attr.navigationIcon});
                toolbar.setNavigationIcon(array.getDrawable(0));
                array.recycle();

                typedValue = new TypedValue();
                theme.resolveAttribute(R.attr.toolbarStyle, typedValue, true);
                // The toolbar style's background is applied to rootView, the wrapper around the
                // toolbar; this array is recycled in finally.
                array = theme.obtainStyledAttributes(typedValue.resourceId, new int[]{android.R.attr.background});
                rootView.setBackground(array.getDrawable(0));

                typedValue = new TypedValue();
                theme.resolveAttribute(R.attr.background, typedValue, true);
                // Applied only when the theme's background attribute resolves to a resource;
                // mutate keeps later changes to this drawable from reaching other users of the
                // same resource.
                if (typedValue.resourceId > 0) {
                    container.setBackground(activity.getResources().getDrawable(typedValue.resourceId));
                    container.getBackground().mutate();
                }

            } catch (Exception ex) {
                // Any styling failure is printed and swallowed, so the toolbar can end up partly
                // styled.
                ex.printStackTrace();
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    /**
     * Inflates the pinned bar stub on first use and returns the bar; later calls return the same
     * bar.
     */
    public PinnedBar setHasPinnedBar() {
        if (pinnedBar == null) {
            pinnedBar = (PinnedBar) pinnedBarStub.inflate();
        }
        return pinnedBar;
    }

    public void onBackClick(View view) {
        callback.onBack();
    }

    public View addView(@NonNull View child) {
        // Passes the child's own layout params, which may be null.
        return attachView(child, child.getLayoutParams());
    }

    public final View attachView(View child, ViewGroup.LayoutParams params) {

        // A null child adds nothing and returns the container.
        if (child == null) {
            return container;
        }

        if (child.getId() == View.NO_ID) {
            child.setId(R.id.toolbar_layout_content);
        }

        if (container instanceof ConstraintLayout) {
            // rootView's id is the anchor the content is placed below.
            int toolbarId = rootView.getId();
            ToolbarStyle style = callback.getToolbarStyle();

            final int contentViewId = container.getId();

            final ConstraintLayout.LayoutParams lp;
            if (params != null) {
                lp = new ConstraintLayout.LayoutParams(params);
            } else {
                lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            }
            lp.leftToLeft = contentViewId;
            lp.rightToRight = contentViewId;
            lp.bottomToBottom = contentViewId;

            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // A height of 0 means match constraints, so the child stretches from its top anchor
            // down to the container's bottom.
            lp.height = 0;
            // the first style pins the content to the container's top, the second puts it below the toolbar
            switch (style.ordinal()) {
                case 0:
                    // Clears any topToBottom copied from the incoming params, so only the
                    // top-to-top constraint applies.
                    lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    lp.topToTop = contentViewId;
                    break;
                case 1:
                    lp.topToBottom = toolbarId;
                    break;
            }
            child.setLayoutParams(lp);
            // Index 0 puts the content first, so it draws beneath siblings added earlier.
            container.addView(child, 0);
        } else {
            container.addView(child, 0, params);
        }

        return container;
    }

    /**
     * Returns the inflated view, or null when the container has no content stub.
     */
    public View inflateContent(@LayoutRes int layoutRes, boolean skipMargin) {
        if (contentStub != null) {
            contentStub.setLayoutResource(layoutRes);
            if (!skipMargin) {
                // Posted so that it runs after layout, when the toolbar's buttons have real
                // widths.
                container.post(() -> {
                    int imageWidth = 0;
                    for (int i = 0, N = toolbar.getChildCount(); i < N; i++) {
                        View child = toolbar.getChildAt(i);
                        if (child instanceof ImageButton) {
                            imageWidth = child.getWidth();
                            break;
                        }
                    }
                    if (imageWidth == 0) {
                        // Falls back to 56dp when no ImageButton is found or it has not been
                        // measured yet.
                        imageWidth = ScreenUtils.dpToPx(activity, 56f);
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentStub.getLayoutParams();
                    // The left margin equals the navigation button's width, so the content starts
                    // to the right of it.
                    lp.leftMargin = imageWidth;
                    contentStub.setLayoutParams(lp);
                });
            }
            return contentStub.inflate();
        }
        return null;
    }
}
