/*
 * Static UI helpers: converting dp to pixels from either the context's density or the fixed
 * scaleFactor, tinting a drawable, showing or hiding the soft keyboard, and reading the default
 * display's width.
 */
package app.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class ScreenUtils {

    /**
     * Mutable density used by dpToPxScaled instead of the device's, e.g. 10dp gives (int)(27.5 +
     * 0.5) = 28 px.
     */
    public static float scaleFactor = 2.75F;

    //convert DP to pixels value
    @SuppressWarnings("unused")
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest, e.g. 10dp at density
        // 2.625 gives (int)26.75 = 26.
        return (int) (dp * scale + 0.5f);
    }


    //convert DP to pixels value, but consider about density scale factor
    @SuppressWarnings("WeakerAccess")
    public static int dpToPxScaled(float dp){
        return (int) (dp * scaleFactor + 0.5f);
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null){
            return null;
        }
        // mutate() comes first so the tint does not spread to other drawables sharing the same
        // resource state.
        drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable,color);
        return drawable;
    }

    public static void toggleKeyboard(Context context, View focusView, boolean isOpen) {
        if (focusView != null){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isOpen) {
                // Making the view focusable first lets requestFocus succeed on views that were not
                // focusable.
                focusView.setFocusable(true);
                focusView.setFocusableInTouchMode(true);
                focusView.requestFocus();
                imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // HIDE_IMPLICIT_ONLY hides only a keyboard that was not shown explicitly, so one
                // the user opened stays up.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(isOpen ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point point = new android.graphics.Point();
        // getSize reports the area available to the app, which can be narrower than the physical
        // screen when system decorations take space.
        display.getSize(point);
        return point.x;
    }
}
