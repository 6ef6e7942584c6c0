/*
 * Puts a content view and a ViewStub for layout_space_empty into a FrameLayout. A
 * SpaceContextHolder supplies the activity and a share-type space context. The controller takes
 * the holder, the content and the stub. setMessage chained to showEmpty must make the content
 * INVISIBLE and the empty view VISIBLE, with the message in tv_hint; showContent must swap the two
 * back. INVISIBLE, not GONE, is expected both ways, so the hidden view keeps its space in the
 * layout.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceEmptyViewController;
import cn.lorriren.presentation.R;

/**
 * A page's empty state (AbsFragment.contentView): showEmpty hides the content and shows the
 * message, showContent brings the content back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpaceEmptyViewControllerTest {

    @Test
    public void swapsContentAndEmptyState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View content = new View(activity);
        root.addView(content);
        // The stub is added to root because a ViewStub can only inflate when it has a parent.
        ViewStub stub = new ViewStub(activity, R.layout.layout_space_empty);
        root.addView(stub);
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE, "u1", 5L, "");
        SpaceContextHolder holder = new SpaceContextHolder() {
            @Override public Context getContext() { return activity; }
            @Override public SpaceContext getSpaceContext() { return share; }
        };

        SpaceEmptyViewController controller = new SpaceEmptyViewController(holder, content, stub);
        // setMessage returns the controller, so showEmpty is chained on it.
        controller.setMessage("还没有照片").showEmpty();
        assertEquals(View.INVISIBLE, content.getVisibility());
        // The empty view is read only after showEmpty, once it can be expected to exist.
        assertEquals(View.VISIBLE, controller.getEmptyView().getVisibility());
        assertEquals("还没有照片",
                ((TextView) controller.getEmptyView().findViewById(R.id.tv_hint)).getText().toString());

        controller.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // On the way back, the empty view is hidden as INVISIBLE as well.
        assertEquals(View.INVISIBLE, controller.getEmptyView().getVisibility());
    }
}
