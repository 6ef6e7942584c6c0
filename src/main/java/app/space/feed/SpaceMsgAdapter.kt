/*
 * Binds a space's message rows, where messageType picks the row's look: 1 shows the like view, 2
 * the content text, and 0 the content plus approve and reject buttons while unread. Every click on
 * a row or button goes through MsgViewHolder to the one OnItemClickListener passed in, carrying
 * the message's activityId, so the listener must tell actions apart by the clicked view's id.
 * After the type branch, each row loads its cover image when set, then the sender's avatar, name
 * and alias.
 */
package app.space.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.lite.R

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import app.asset.glide.ImageLoader
import app.di.providers.SpaceMemberInfo

import app.transfer.avatar.AvatarLoader

class SpaceMsgAdapter(private val onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty and is never filled in this class; the hosting page fills it.
     */
    val messages = ArrayList<SpaceMemberInfo>()

    /**
     * The count follows messages directly; whoever changes the list must call a notify method,
     * since the adapter does not watch it.
     */
    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's params are applied.
        val spaceMessageView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_space_msg, parent, false)
        return MsgViewHolder(spaceMessageView)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder only ever creates MsgViewHolder, whatever the
        // view type.
        val holder = viewHolder as MsgViewHolder
        val spaceMessage = messages[position]
        val imgUrl = spaceMessage.activityCover
        // A messageType other than 0, 1 or 2 matches no branch, so the row keeps the visibilities,
        // text and click listener left by its previous binding.
        when (spaceMessage.messageType) {
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.content).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.like).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.GONE
                // Like rows pass the whole row as the clicked view.
                holder.itemView.setOnClickListener { view ->
                    holder.onLikeClick(
                        spaceMessage,
                        view,
                    )
                }
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.like).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.GONE
                // A null content leaves whatever text a recycled row last showed.
                spaceMessage.content?.let { holder.itemView.findViewById<TextView>(R.id.content).text = it }
                holder.itemView.setOnClickListener { view ->
                    holder.onReplyClick(
                        spaceMessage,
                        view,
                    )
                }
            }
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.like).visibility = View.GONE
                // Read requests hide the buttons, so they can no longer be approved or
                // rejected.
                if (!spaceMessage.isRead) {
                    holder.itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.msg_btn).visibility =
                        View.GONE
                }
                spaceMessage.content?.let { holder.itemView.findViewById<TextView>(R.id.content).text = it }
                // The whole row's click listener is cleared here, so a level 0 row drops any
                // listener from an earlier level 1 or 2 binding.
                holder.itemView.setOnClickListener(null)
                // Both button listeners are replaced on each type 0 binding, so they always carry
                // this row's message; type 1 and 2 rows hide the button bar instead of clearing
                // them.
                holder.itemView.findViewById<Button>(R.id.msg_approve_btn).setOnClickListener { view ->
                    holder.onApproveClick(
                        spaceMessage,
                        view,
                    )
                }
                holder.itemView.findViewById<Button>(R.id.msg_disapprove_btn)
                    .setOnClickListener { view ->
                        holder.onDisapproveClick(
                            spaceMessage,
                            view,
                        )
                    }
            }
        }
        // Null and empty URLs both hide the cover; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (imgUrl.isNullOrEmpty()) {
            holder.itemView.findViewById<RoundedImageView>(R.id.image).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<RoundedImageView>(R.id.image).visibility = View.VISIBLE
            val options = ImageLoader.getHighPriorityOptions()
            Glide.with(holder.itemView.context)
                .load(imgUrl)
                .apply(options)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.image))
        }
        // The avatar is loaded with the sender's user id as the key.
        holder.avatarLoader.loadAvatar(
            spaceMessage.userId,
            holder.itemView.findViewById(R.id.avatar),
        )
        // The name is set on every binding, but the alias only when it is not null, so a null
        // alias leaves the previous row's text in place.
        holder.itemView.findViewById<TextView>(R.id.title).text =
            spaceMessage.userName
        spaceMessage.alias?.let { holder.itemView.findViewById<TextView>(R.id.time).text = it }
    }

    /**
     * Receives every row and button click; id is the message's activityId, and the clicked view
     * tells which action it was.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View,
            id: Long,
            spaceMessage: SpaceMemberInfo,
        )
    }

    /**
     * Inner so the holder can reach the adapter's onItemClickListener. All four click routes
     * forward the same activityId and message, and the listener tells them apart by view id.
     */
    private inner class MsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * One loader per holder, made when the holder is created and reused for every row bound to
         * it.
         */
        val avatarLoader = AvatarLoader(itemView.context)

        fun onLikeClick(
            spaceMessage: SpaceMemberInfo,
            view: View,
        ) {
            onItemClickListener.onItemClick(
                view,
                spaceMessage.activityId,
                spaceMessage,
            )
        }

        fun onReplyClick(
            spaceMessage: SpaceMemberInfo,
            view: View,
        ) {
            onItemClickListener.onItemClick(
                view,
                spaceMessage.activityId,
                spaceMessage,
            )
        }

        fun onApproveClick(
            spaceMessage: SpaceMemberInfo,
            view: View,
        ) {
            onItemClickListener.onItemClick(
                view,
                spaceMessage.activityId,
                spaceMessage,
            )
        }

        fun onDisapproveClick(
            spaceMessage: SpaceMemberInfo,
            view: View,
        ) {
            onItemClickListener.onItemClick(
                view,
                spaceMessage.activityId,
                spaceMessage,
            )
        }
    }
}
