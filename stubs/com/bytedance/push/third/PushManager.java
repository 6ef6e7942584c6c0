// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package com.bytedance.push.third;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager inst() {
        return INSTANCE;
    }

    public boolean checkThirdPushConfig(String tag, Context context) {
        return true;
    }
}
