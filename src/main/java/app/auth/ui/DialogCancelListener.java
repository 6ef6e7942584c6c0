/*
 * Reports a cancelled dialog, such as one closed with the back key, by calling onComplete on the
 * listener with the stored payload, the same callback the dismiss button uses.
 */
package app.auth.ui;

import android.content.DialogInterface;

import app.opensdk.callback.UiListener;

public class DialogCancelListener implements DialogInterface.OnCancelListener {


    public final UiListener listener;
    public final Object payload;

    public DialogCancelListener(AuthAgent.Holder owner, UiListener listener, Object payload) {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 授权取消
        if (listener != null) {
            listener.onComplete(payload);
        }
    }
}
