/*
 * Shows MessageCard items in a RecyclerView and fills the text, buttons and images for each
 * message type. messageCards is the backing list: getItemCount reads its size, onBindViewHolder
 * reads it by position, and removeItem deletes from it and notifies the view. Click handlers are
 * attached once per holder in onCreateViewHolder. They look up the card from the holder's current
 * position at click time, so they stay correct after recycling. Card, agree and reject clicks all
 * go to the same listener, which tells them apart by the clicked view.
 */
package app.home.card

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.transfer.avatar.AvatarLoader
import com.bumptech.glide.Glide
import app.util.ToastUtils

class MessageCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Caches the card layout's views and one avatar loader per holder, so binding only has to set
   * content.
   */
  class MessageCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val card: FrameLayout = itemView.findViewById(R.id.message_card)
    val cover: ImageView = itemView.findViewById(R.id.iv_cover)
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val content: TextView = itemView.findViewById(R.id.tv_content)
    val agreeButton: TextView = itemView.findViewById(R.id.btn_agree)
    val rejectButton: TextView = itemView.findViewById(R.id.btn_reject)
    val feedCover: ImageView = itemView.findViewById(R.id.iv_feed_cover)
    val imageLoader: AvatarLoader = AvatarLoader(itemView.context)

    companion object {
      // Cuts text longer than maxLength to its first maxLength characters and appends an ellipsis.
      // For example, "ABCDEF" with 4 gives "ABCD...", while "ABCD" stays unchanged.
      fun ellipsize(text: String, maxLength: Int): String {
        return if (text.length > maxLength) text.substring(0, maxLength) + "..." else text
      }
    }
  }

  /**
   * Callers can change this list directly; any change other than removeItem needs a matching
   * notify call from the caller.
   */
  val messageCards = mutableListOf<MessageCard>()
  var listener: ItemClickListener? = null
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_messages_card, parent, false)
    // Listeners are set once here and read the position on each click, because a holder is reused
    // for different items.
    return MessageCardViewHolder(view).apply {
      card.setOnClickListener { onCardClick(this, it) }
      agreeButton.setOnClickListener { onAgreeClick(this, it) }
      rejectButton.setOnClickListener { onRejectClick(this, it) }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    holder as MessageCardViewHolder

    val cards = messageCards
    // Width depends on the whole list: with two or more cards each one is 300 dp wide, and a lone
    // card fills the parent. Existing layout params are reused when present.
    holder.itemView.layoutParams = (holder.itemView.layoutParams
      ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).apply {
      if (cards.size > 1) {
        width = ToastUtils.dpToPx(holder.itemView.context, 300f)
      } else {
        width = ViewGroup.LayoutParams.MATCH_PARENT
      }
    }
    val item = cards[position]
    // Each branch sets both button visibilities because a recycled holder keeps what the previous
    // item set; only join requests show agree and reject. Space names are cut to 4 characters for
    // join and post messages, and to 6 for comment and like.
    when (item.messageType) {
      MessageType.JOIN_SPACE_APPLY -> {
        holder.agreeButton.visibility = View.VISIBLE
        holder.rejectButton.visibility = View.VISIBLE
        holder.content.setText(
          SpannableString(String.format("申请加入「%s」", MessageCardViewHolder.ellipsize(item.spaceName, 4)))
        )
      }
      MessageType.COMMENT_ACTIVITY -> {
        holder.agreeButton.visibility = View.GONE
        holder.rejectButton.visibility = View.GONE
        holder.content.setText(
          SpannableString(String.format("在「%s」评论", MessageCardViewHolder.ellipsize(item.spaceName, 6)))
        )
      }
      MessageType.LIKE_ACTIVITY -> {
        holder.agreeButton.visibility = View.GONE
        holder.rejectButton.visibility = View.GONE
        holder.content.setText(
          SpannableString(String.format("在「%s」点赞", MessageCardViewHolder.ellipsize(item.spaceName, 6)))
        )
      }
      MessageType.POST_ACTIVITY -> {
        holder.agreeButton.visibility = View.GONE
        holder.rejectButton.visibility = View.GONE
        holder.content.setText(
          SpannableString(String.format("在「%s」发布动态", MessageCardViewHolder.ellipsize(item.spaceName, 4)))
        )
      }
    }
    val feedCover = item.feedCover
    // A null or empty cover hides the image; otherwise it is loaded center-cropped with the
    // high-priority options.
    if (feedCover == null || feedCover.isEmpty()) {
      holder.feedCover.visibility = View.GONE
    } else {
      holder.feedCover.visibility = View.VISIBLE
      val options = ImageLoader.getHighPriorityOptions()
      Glide.with(holder.itemView.context).load(item.feedCover).apply(options.centerCrop()).into(holder.feedCover)
    }
    holder.imageLoader.loadAvatar(item.memberId, holder.cover)
    holder.title.text = item.memberName
  }

  override fun getItemCount(): Int {
    return messageCards.size
  }

  /**
   * An index outside the list is ignored, so a stale index does nothing.
   */
  fun removeItem(index: Int) {
    if (index in messageCards.indices) {
      messageCards.removeAt(index)
      notifyItemRemoved(index)
    }
  }

  private fun onCardClick(holder: MessageCardViewHolder, view: View) {
    val listener = listener ?: return
    // bindingAdapterPosition can be NO_POSITION during removal animations, and then the click is
    // ignored.
    val position = holder.adapterPosition
    if (position == RecyclerView.NO_POSITION) return
    listener.onItemClick(view, position, messageCards[position])
  }

  private fun onAgreeClick(holder: MessageCardViewHolder, view: View) {
    val listener = listener ?: return
    val position = holder.adapterPosition
    if (position == RecyclerView.NO_POSITION) return
    listener.onItemClick(view, position, messageCards[position])
  }

  private fun onRejectClick(holder: MessageCardViewHolder, view: View) {
    val listener = listener ?: return
    val position = holder.adapterPosition
    if (position == RecyclerView.NO_POSITION) return
    listener.onItemClick(view, position, messageCards[position])
  }

  interface ItemClickListener {
    fun onItemClick(view: View, position: Int, card: MessageCard)
  }
}
