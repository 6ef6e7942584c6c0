/*
 * A frame layout that decides whether to take touch events away from its children, based on the
 * global BdTuring enabled flag.
 */
package com.bytedance.selririx;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import sdk.bdturing.verify.BdTuring;
import selririx.verify.ResultCallback;

public class SmarterVerifyView extends FrameLayout {

    protected SmarterVerifyView(){
        super(null);
    }

    public void setCallBack(ResultCallback callback) {


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while disabled intercepts every gesture, so child views receive no
        // touches.
        if(!BdTuring.Holder.instance.enabled){
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                throw new NullPointerException();
            case MotionEvent.ACTION_UP:
                throw new NullPointerException();
            default:
                break;
        }
        // Other actions, such as moves, are left to the child views.
        return false;
    }


}
