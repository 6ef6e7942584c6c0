/*
 * Keeps the BaseActivity it is built with, typed as a FragmentActivity, in a public field for
 * callers.
 */
package app.main.ui.page;

import androidx.fragment.app.FragmentActivity;

import cn.lorriren.presentation.base.BaseActivity;

public class PageRouter {
    public FragmentActivity activity;

    public PageRouter(BaseActivity act) {
        activity = act;
    }
}
