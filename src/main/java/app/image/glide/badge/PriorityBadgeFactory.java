/*
 * Glide transition factory that, for each loaded drawable, creates a PriorityBadgeViewTarget to
 * badge it according to its DataSource. DEFAULT uses size -1, so the badge size is computed per
 * view.
 */
package app.image.glide.badge;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public final class PriorityBadgeFactory implements TransitionFactory<Drawable> {

    public static final PriorityBadgeFactory DEFAULT = new PriorityBadgeFactory();

    public final int size;

    public PriorityBadgeFactory() {
        this.size = -1; // -1 for dynamic
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return new PriorityBadgeViewTarget(dataSource, size);
    }
}
