/*
 * Builds the view shown when someone is invited to a shared space: the layout is inflated into
 * this frame when the object is created, and bindSpacePreview then fills it from a SpacePreview.
 * It sets the media count, the member count with the creator, the creation text and the cover
 * image, and it returns the same view so calls can be chained. The joined flag decides which of
 * two title views is visible. The space name is shortened by ellipsize before it goes into either
 * title string.
 */
package cn.lorriren.presentation.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.asset.glide.ImageLoader
import app.di.providers.SpacePreview
import cn.lorriren.presentation.R

class ApplyInviteDialogView(context: Context) : FrameLayout(context) {
    val MAX_NAME_LENGTH = 16
    /**
     * Because the layout is inflated with attachToRoot set to true, the call returns this frame
     * itself, and every later findViewById searches the inflated children.
     */
    val contentView =
        LayoutInflater.from(context).inflate(R.layout.md_join_share_space, this, true)

    fun bindSpacePreview(spacePreview: SpacePreview): ApplyInviteDialogView {
        val creator = spacePreview.owner
        contentView.findViewById<TextView>(R.id.tv_media_count)
            .text = context.getString(
            R.string
                .share_space_info_preview_shared_count,
            spacePreview
                .mediasCount.toString()
        )
        contentView.findViewById<TextView>(R.id.tv_member_count)
            .text = context.getString(
            R.string
                .share_space_info_preview_member_count,
            spacePreview.membersCount.toString(), creator
        )
        // The cover is loaded only when a URL exists; with no URL, the image view keeps whatever
        // the layout gives it.
        spacePreview.coverUrl?.let {
            ImageLoader.loadImage(
                context, it,
                ImageLoader.getImmediateOptions()
                    .placeholder(R.drawable.share_space_default_cover),
                contentView.findViewById<ImageView>(R.id.md_img)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_create_by)
            .text = context.getString(
            R.string.share_space_info_preview_created_by,
            spacePreview.createdAt
        )
        // Both branches set the visibility of both title views, so exactly one is shown and
        // binding again with the other joined value swaps them.
        if (!spacePreview.joined) {
            contentView.findViewById<TextView>(R.id.tv_title)
                .text = context.getString(
                R.string.share_space_info_preview_title,
                ellipsize(spacePreview.name)
            )
            contentView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tv_error_title).visibility = View.GONE

        } else {
            contentView.findViewById<TextView>(R.id.tv_error_title)
                .text = context.getString(
                R.string.share_space_already_stream_member,
                ellipsize(spacePreview.name)
            )
            contentView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tv_error_title).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * A name longer than MAX_NAME_LENGTH keeps its first 14 characters and gains "...". For
     * example, a 20-character name becomes 17 characters, while a name of 16 characters or fewer
     * is returned unchanged.
     */
    fun ellipsize(s: String) =
        StringBuilder().also { sbBuilder ->
            if (s.length > MAX_NAME_LENGTH) {
                sbBuilder.append(s.substring(0, MAX_NAME_LENGTH - 2))
                sbBuilder.append("...")
            } else {
                sbBuilder.append(s)
            }
        }.toString()
}
