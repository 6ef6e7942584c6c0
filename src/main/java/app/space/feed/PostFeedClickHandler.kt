/*
 * Click listener that opens the photo picker through the fragment's addPhoto.
 */
package app.space.feed

import android.view.View

class PostFeedClickHandler(private val f: PostFeedFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        f.addPhoto()
    }
}
