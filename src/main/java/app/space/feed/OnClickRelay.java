/*
 * Click listener bound to a FeedAdapter; each click only checks that the stored adapter reference
 * is non-null.
 */
package app.space.feed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OnClickRelay implements View.OnClickListener {

    private final FeedAdapter owner;

    public OnClickRelay(FeedAdapter feedAdapter) {
        this.owner = feedAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Kotlin's check throws if the captured adapter is null.
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
    }
}
