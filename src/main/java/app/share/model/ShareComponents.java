package app.share.model;

import android.content.ComponentName;

/**
 * The app each share code hands an intent to: 0 WeChat, 2 QQ, 5 DouYin. Other codes (-2 saves to
 * the phone) name no app and give null, so the intent stays as it was.
 */
public final class ShareComponents {
    private ShareComponents() {
    }

    public static ComponentName getComponent(int shareSDK) {
        switch (shareSDK) {
            case 0:
                return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            case 2:
                return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            case 5:
                return new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity");
            default:
                return null;
        }
    }
}
