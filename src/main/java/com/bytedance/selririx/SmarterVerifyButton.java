/*
 * A verification web view that lets touches through only while both the global BdTuring enabled
 * flag and the inherited touchEnabled flag are set. Touch actions other than down and up are
 * passed on to the parent web view's handling.
 */
package com.bytedance.selririx;

import android.view.MotionEvent;

import sdk.bdturing.verify.BdTuring;
import selririx.verify.ResultCallback;

public class SmarterVerifyButton extends VerifyWebView {


    protected SmarterVerifyButton(){
        super(null);
    }

    //失效了慎用
    public void setCallback(ResultCallback callback) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // If either flag is off, the event is reported as consumed, so the web view never sees it.
        if(!BdTuring.Holder.instance.enabled || !touchEnabled){
            return true;
        }

        final boolean ret;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                throw new NullPointerException();
            case MotionEvent.ACTION_UP:
                throw new NullPointerException();
            default:
                break;
        }

        // Only actions other than down and up, such as moves, reach this call.
        ret = super.onTouchEvent(event);
        return ret;
    }


}
