/*
 * Preview screen for picking assets that puts a checkable icon in the toolbar and keeps it in step
 * with an AssetSelection for whichever page is shown. The icon is built in onCreateContentView,
 * and updateCheckState refreshes it there and on each page change. That method reads the current
 * entry and installs a click listener that flips the entry's selection with an elastic scale
 * animation. The public selector field is not assigned here; while it or the icon is null,
 * updateCheckState does nothing.
 */
package app.asset.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.CheckableImageView;

import app.gallery.ui.backup.SourceType;
import app.ui.preview.PreviewFragment;
import app.asset.viewmodel.AssetSelection;
import app.ui.anim.helpers.AnimatorBuilder;
import app.ui.anim.helpers.ElasticOutInterpolator;

public class AssetPickFragment extends PreviewFragment {
    public CheckableImageView checkBox;
    public AssetSelection selector;

    /**
     * Starts from an empty argument Bundle, so "isSinglePick" reads as false and the check icon
     * stays visible unless a caller adds that key before the view is created.
     */
    public static AssetPickFragment newInstance(SourceType sourceType) {
        Bundle arguments = new Bundle();
        AssetPickFragment mediaPickFragment = new AssetPickFragment();
        mediaPickFragment.setArguments(arguments);
        mediaPickFragment.setSourceType(sourceType);
        return mediaPickFragment;
    }

    /**
     * Needs both the selector and the toolbar icon, so calls made before the view exists or while
     * no selector is set return early.
     */
    public final void updateCheckState() {
        if (this.selector != null && this.checkBox != null) {
            AssetEntry current = getCurrentAssetEntry();
            // A null current entry leaves the icon and any earlier listener unchanged.
            if (current == null) {
                return;
            }
            AssetSelection selecting = selector;
            boolean enabled = selecting.isSelected(current);
            // Checkability follows the entry's selection state as read before toggleSelected is
            // called on the next line.
            checkBox.setCheckable(enabled);
            checkBox.setChecked(selector.toggleSelected(current));
            // Same as !enabled: for an unselected entry the icon is made non-clickable and no
            // listener is installed.
            if (enabled ^ true) {
                checkBox.setClickable(enabled);
                return;
            }
            // Installing a listener on each page change replaces the previous page's listener, so
            // a tap always acts on the page now shown.
            checkBox.setOnClickListener(v -> {
                final boolean selected = selector.toggleSelected(current);
                AssetSelection selector = AssetPickFragment.this.selector;
                // Any of these cases animates the icon and writes the inverse of the toggle result
                // back; only a non-null selector outside select mode with a false result leaves
                // select mode instead.
                if (selector == null || selector.isSelectMode() || selected) {
                    // Scales the icon from 0.8 to 1.0 over 700 ms with an elastic ease-out, giving
                    // a bounce on each tap.
                    AnimatorBuilder scaleAnimate = AnimatorBuilder.scale(checkBox, 0.8f, 1.0f);
                    scaleAnimate.interpolator = new ElasticOutInterpolator();
                    scaleAnimate.duration = 700;
                    scaleAnimate.startAnimations();
                    checkBox.setChecked(!selected);
                    AssetSelection assetSelection = AssetPickFragment.this.selector;
                    if (assetSelection != null) {
                        // Reads the current entry afresh at click time rather than using the
                        // captured one.
                        assetSelection.setSelected(getCurrentAssetEntry(), !selected);
                        return;
                    }
                    return;
                }
                selector.exitSelectMode();
            });
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the preview content first; the check-icon layout is then inflated
        // into its toolbar.
        final View res = super.onCreateContentView(inflater, container, savedInstanceState);
        View customToolbar = getToolbar().inflateContent(R.layout.layout_toolbar_check_icon, false);
        this.checkBox = customToolbar.findViewById(R.id.checkbox);
        this.checkBox.setBackground(getContext().getResources().getDrawable(R.drawable.media_check));
        // Bundle.getBoolean returns false when the key is absent. INVISIBLE rather than GONE keeps
        // the icon's space, so the toolbar layout does not shift.
        if (requireArguments().getBoolean("isSinglePick")) {
            this.checkBox.setVisibility(View.INVISIBLE);
        }
        updateCheckState();
        return res;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateCheckState();
    }

    @Override
    public int getBottomMenuRes() {
        return 0;
    }

    @Override
    public boolean onBottomMenuItemClick(MenuItem item) {
        return false;
    }
}
