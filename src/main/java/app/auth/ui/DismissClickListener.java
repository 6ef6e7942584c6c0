/*
 * Closes the dialog on click if it is still showing, then calls the listener's onComplete with the
 * stored payload, so cancelling reports through the same callback as a completed add.
 */
package app.auth.ui;

import android.app.Dialog;
import android.view.View;

import app.opensdk.callback.UiListener;

/**
 * 取消Dialog
 */
public class DismissClickListener extends AuthAgent.Holder.DialogClickListener {


    public final UiListener listener;
    public final Object payload;

    public DismissClickListener(AuthAgent.Holder owner, Dialog dialog, UiListener listener, Object payload) {
        owner.super(dialog);
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check avoids dismissing a dialog that is already closed, for example after
        // a second click.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 授权取消
        if (listener != null) {
            listener.onComplete(payload);
        }
    }
}
