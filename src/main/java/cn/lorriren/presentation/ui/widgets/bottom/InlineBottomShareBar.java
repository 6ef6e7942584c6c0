/*
 * Shows a row of share-target icons in a vertical layout and turns a tap into a ShareRequest for
 * the caller. The constructors inflate the layout and size the grid. setup then stores the intent,
 * scene, icon size flag and callback, and adds one grid cell per ShareIcon of the chosen
 * ShareScene. A tap checks that the intent and callback are set and asks the icon whether its app
 * is installed. It then copies the intent with the icon's component and hands the request to the
 * callback.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.ButterKnife;

import cn.lorriren.presentation.R;

import app.util.ToastUtils;

import app.share.model.ShareComponents;
import app.share.model.ShareRequest;
import app.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InlineBottomShareBar extends LinearLayout {
    /**
     * These fields are set by setup but read again on each tap, so changing them afterwards
     * affects later taps.
     */
    public Intent selectIntent;
    public int titleRes;
    public ShareScene scene;
    public boolean largeIcon;
    public OnShareTargetCallback callback;
    /**
     * Assigned in initView, which every constructor calls, before setEnabled or setup can use it.
     */
    public GridLayout gridContainer;

    /**
     * Each constant carries a name string, an icon drawable and a shareSDK code. The code picks
     * the component set on the outgoing intent and is copied into the ShareRequest.
     */
    public enum ShareIcon {
        /**
         * Both phone-save constants use code -2 and differ only in drawable. Their checkInstalled
         * always returns true.
         */
        MobileDark(R.string.save_to_phone, R.drawable.ic_save_to_phone_white, -2) {
            @Override
            public boolean checkInstalled(Context context) {
                return true;
            }
        },
        Mobile(R.string.save_to_phone, R.drawable.ic_save_to_phone, -2) {
            @Override
            public boolean checkInstalled(Context context) {
                return true;
            }
        },
        /**
         * When the app is missing this shows a toast and returns false, but the tap still reaches
         * the callback, marked as failed.
         */
        DouYin(R.string.general_douyin, R.drawable.icon_share_to_douyin, 5) {
            @Override
            public boolean checkInstalled(Context context) {
                if (!ProcessUtils.isDouyinInstalled(context)) {
                    ToastUtils.showToast(context, R.string.sharing_toast_douYinIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        WECHAT(R.string.general_wechat, R.drawable.icon_weixin, 0) {
            @Override
            public boolean checkInstalled(Context context) {
                if (!ProcessUtils.isWeChatInstalled(context)) {
                    ToastUtils.showToast(context, R.string.sharing_alert_didNotAddWechat_title);
                    return false;
                }
                return true;
            }
        },
        QQ(R.string.general_qq, R.drawable.icon_qq, 2) {
            @Override
            public boolean checkInstalled(Context context) {
                if (!ProcessUtils.isQqInstalled(context)) {
                    ToastUtils.showToast(context, R.string.sharing_toast_qqIsNotInstalled);
                    return false;
                }
                return true;
            }
        },
        ;
        public final int nameRes;
        public final int iconRes;
        public final int shareSDK;

        private ShareIcon(int nameRes, int iconId, int shareSDK) {
            this.nameRes = nameRes;
            this.iconRes = iconId;
            this.shareSDK = shareSDK;
        }

        /**
         * Called on each tap. A false result does not stop the share; setupIcons only sets
         * resultCode to 1.
         */
        public abstract boolean checkInstalled(Context context);

        /**
         * Sets the component on the given intent itself, so setupIcons passes a fresh copy and
         * selectIntent stays unchanged. It is private, yet the outer class's click listener can
         * call it because both sit in one top-level class.
         */
        private ShareRequest getShareTarget(Intent intent) {
            intent.setComponent(ShareComponents.getComponent(shareSDK));
            return new ShareRequest(0, this.shareSDK, intent);
        }
    }


    /**
     * Lists the icons to show, in display order; each scene here yields three cells.
     */
    public enum ShareScene {
        DARK_MOBILE_WECHAT_QQ(ShareIcon.MobileDark, ShareIcon.WECHAT, ShareIcon.QQ),
        DOUYIN_WECHAT_QQ(ShareIcon.DouYin, ShareIcon.WECHAT, ShareIcon.QQ),
        ;

        public List<ShareIcon> icons;

        ShareScene(ShareIcon... icons) {
            // The null branch applies only if null is passed as the varargs array. Otherwise
            // Arrays.asList gives a fixed-size list backed by that array, so icons cannot be added
            // or removed.
            if (icons == null) {
                this.icons = new ArrayList<ShareIcon>();
            } else {
                this.icons = Arrays.asList(icons);
            }
        }
    }

    public InlineBottomShareBar(Context context) {
        super(context);
        initView();
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InlineBottomShareBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the bar before
     * ButterKnife binds and the grid is looked up.
     */
    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_inline_bottom_share_bar, this);
        ButterKnife.bind(this, this);

        gridContainer = findViewById(R.id.grid_container);
        // Five columns in one row; each scene defined here fills three of them.
        gridContainer.setColumnCount(5);
        gridContainer.setRowCount(1);
    }


    private boolean checkSetupState() {
        // Checked on every tap rather than once, because both fields are public and can be cleared
        // after setup.
        if (selectIntent == null || callback == null) {
            return false;
        }
        return true;
    }

    /**
     * Appends cells without removing existing ones, so each call to setup adds another full set.
     * scene must be non-null here.
     */
    private void setupIcons() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (ShareIcon icon : scene.icons) {
            // Passing gridContainer with attachToRoot false inflates the item against the grid
            // without adding it; it is added below with its own params.
            View iconView = inflater.inflate(largeIcon ? R.layout.item_inline_bottom_share : R.layout.item_inline_bottom_share_tiny,
                    gridContainer, false);

            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            // An undefined start lets the grid place each cell in the next free column. Weight 1
            // gives the cells equal shares of spare width.
            p.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
            gridContainer.addView(iconView, p);

            ((TextView) iconView.findViewById(R.id.name)).setText(icon.nameRes);
            ((ImageView) iconView.findViewById(R.id.icon)).setImageResource(icon.iconRes);
            // Example: tapping QQ with QQ missing shows the not-installed toast, builds a request
            // with shareSDK 2 and resultCode 1, and still calls onShare. If the intent or callback
            // is unset, only the did-not-share toast appears.
            iconView.setOnClickListener(view -> {
                boolean failed = false;
                if (!checkSetupState()) {
                    ToastUtils.showToast(getContext(), R.string.sharing_toast_didNotShare_title);
                    return;
                }

                if (!icon.checkInstalled(getContext())) {
                    failed = true;
                }
                ShareRequest shareRequest = icon.getShareTarget(new Intent(selectIntent));
                if (failed) {
                    // a non-zero result code marks the share as failed
                    shareRequest.resultCode = 1;
                }
                callback.onShare(shareRequest);
            });
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A ViewGroup does not pass its enabled state to its children, so each icon cell is
        // updated here to match.
        for (int i = 0; i < gridContainer.getChildCount(); ++i) {
            View child = gridContainer.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setup(Intent selectIntent, int titleRes, ShareScene scene,
                      boolean largeIcon, OnShareTargetCallback callback) {
        this.selectIntent = selectIntent;
        this.titleRes = titleRes;
        this.scene = scene;
        this.largeIcon = largeIcon;
        this.callback = callback;
        setupIcons();
    }

    public void setup(Intent selectIntent, int titleRes, OnShareTargetCallback callback) {
        // Defaults to the DouYin, WeChat and QQ scene with large icons.
        setup(selectIntent, titleRes, ShareScene.DOUYIN_WECHAT_QQ, true, callback);
    }

}
