/*
 * Shows stories as cards with a title, subtitle and rounded, masked cover. Each card reports taps
 * back through the optional listener. The holder is its own click listener and keeps the bound
 * story, so a click sends whatever story was last bound to that row. Covers load through Glide
 * only while the hosting activity is alive.
 */
package app.space.story

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.asset.glide.ImageLoader
import app.gallery.ui.mask.MaskTransformation

import cn.lorriren.lite.R

import cn.lorriren.network.entity.NStory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

/**
 * A null listener is allowed; clicks are then ignored.
 */
class StoryListAdapter(private val listener: OnStoryClickListener?) :
    Adapter<ViewHolder>() {
    /**
     * Reassigning this list does not notify the adapter; the caller must trigger a refresh.
     */
    var stories: List<NStory> = emptyList();

    override fun getItemCount(): Int {
        return stories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates StoryViewHolder.
        val viewHolder = holder as StoryViewHolder
        val story = stories[position]
        // Stored before anything else so that a click always reports the story currently shown in
        // this row.
        viewHolder.story = story
        val context = viewHolder.itemView.context
        viewHolder.title.text = story.title
        viewHolder.desc.text = story.subtitle
        // When the activity is gone, image loading and the click listener are skipped, but title
        // and subtitle are still set.
        if (ImageLoader.isActivityAlive(context)) {
            val coverUrl: String? = story.coverUrl
            if (coverUrl != null) {
                // Transforms apply in order: center crop, then the placeholder mask, then rounded
                // corners.
                Glide.with(viewHolder.cover).asDrawable().load(coverUrl).apply(ImageLoader.getPlaceholderOptions()
                    .transform(
                        CenterCrop(),
                        MaskTransformation(viewHolder.itemView.context, R.drawable.place_holder_mask),
                        RoundedCorners(
                            ImageLoader.getCornerRadius(
                                viewHolder.itemView.context
                            )
                        )
                    )).into(viewHolder.cover)
            } else {
                // Clearing cancels any pending load, so a recycled row does not show the previous
                // story's cover.
                Glide.with(viewHolder.cover).clear(viewHolder.cover)
                viewHolder.cover.setImageDrawable(null)
            }
            viewHolder.itemView.setOnClickListener(viewHolder)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses the single layout item_story; the holder inflates it without attaching it
        // to the parent.
        return StoryViewHolder(viewGroup, R.layout.item_story, listener)
    }

    class StoryViewHolder(
        parent: ViewGroup,
        itemViewId: Int,
        private val listener: OnStoryClickListener?
    ) : ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            itemViewId,
            parent,
            false
        )
    ), View.OnClickListener {
        /**
         * Assigned in onBindViewHolder; onClick before the first bind would throw, but the click
         * listener is only set during binding.
         */
        lateinit var story: NStory
        val cover: ImageView = itemView.findViewById<View>(
            R.id.cover
        ) as ImageView
        val title: TextView = itemView.findViewById<View>(
            R.id.title
        ) as TextView
        val desc: TextView = itemView.findViewById<View>(
            R.id.desc
        ) as TextView

        /**
         * ClickAgent receives the view before the listener is called.
         */
        override fun onClick(view: View) {
            ClickAgent.onClick(view);
            val listener: OnStoryClickListener? = listener
            if (listener != null) {
                listener.onStoryClick(story)
            }
        }

    }

    /**
     * Receives the story bound to the tapped row.
     */
    public interface OnStoryClickListener {
        fun onStoryClick(story: NStory)
    }
}
