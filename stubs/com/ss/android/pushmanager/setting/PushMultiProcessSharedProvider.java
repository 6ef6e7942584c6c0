// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package com.ss.android.pushmanager.setting;

import android.content.ContentValues;
import android.content.Context;

public class PushMultiProcessSharedProvider {
    public static class Editor {
        public final ContentValues values = new ContentValues();

        public Editor(Context context, Object unused) {
        }

        public void apply() {
        }
    }
}
