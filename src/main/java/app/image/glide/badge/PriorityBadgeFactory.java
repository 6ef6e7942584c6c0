package app.image.glide.badge;

import android.graphics.drawable.Drawable;

import o.f.a.o.DataSource;
import o.f.a.s.k.Transition;
import o.f.a.s.k.TransitionFactory;

/**
 * Creates a badge transition for every load, so each image shows where its data came from.
 */
public final class PriorityBadgeFactory implements TransitionFactory<Drawable> {

    public static final PriorityBadgeFactory DEFAULT = new PriorityBadgeFactory();

    public final int size;

    public PriorityBadgeFactory() {
        this.size = -1; // -1 for dynamic
    }

    @Override
    public Transition<Drawable> a(DataSource dataSource, boolean isFirstResource) {
        return new PriorityBadgeViewTarget(dataSource, size);
    }
}
