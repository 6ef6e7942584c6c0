/*
 * Glide transition that does no animation. It sets the ImageView to the loaded drawable wrapped in
 * a CornerBadgeDrawable, colored by the DataSource Glide got the image from.
 */
package app.image.glide.badge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public final class PriorityBadgeViewTarget implements Transition {
    public final DataSource priority;
    public final int size;

    public PriorityBadgeViewTarget(DataSource priority, int size) {
        this.priority = priority;
        this.size = size;
    }

    @Override
    public boolean transition(Object resource, Transition.ViewAdapter transition) {
        Drawable drawable = (Drawable) resource;
        int color;
        // Colors follow the DataSource declaration order, so reordering the enum changes the
        // colors; an ordinal above 4 throws AssertionError.
        switch (priority.ordinal()) {
            case 0:
                color = Color.YELLOW;
                break;
            case 1:
                color = Color.RED;
                break;
            case 2:
            case 3:
                color = 0xFF0066FF;
                break;
            case 4:
                color = Color.GREEN;
                break;
            default:
                throw new AssertionError("Unhandled enum value " + priority);
        }
        int size = this.size;
        // -1 means 16dp at the view's display density, e.g. 48 px at density 3.0.
        if (size == -1) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    transition.getView().getResources().getDisplayMetrics());
        }
        CornerBadgeDrawable wrapper = new CornerBadgeDrawable(drawable, color, size);
        // The view must be an ImageView or the cast fails; returning true tells Glide that the
        // transition has already set the resource itself.
        ImageView view = (ImageView) transition.getView();
        view.setImageDrawable(wrapper);
        return true;
    }
}
