/*
 * Shows people as rounded cover tiles, with an optional name and a photo count, and forwards taps
 * as ViewEvents on the shared subject. An editing flag switches the tiles into selection mode:
 * indicators appear, and taps toggle membership in `selected` instead of emitting click events.
 * Long press emits LONG_CLICK only outside editing. setData swaps the list but skips the refresh
 * while editing, so new data appears at the next full notify, such as from exitEditing or a
 * selection toggle.
 */
package app.people.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.people.People
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.ProportionImageView
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject

class PeopleListAdapter(
    private val peopleSubject: Subject<PeoplesFragment.ViewEvent>,
    private val showName: Boolean,
    spaceContext: SpaceContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by setData and never changed in place.
     */
    private var people: List<People> = ArrayList()
    var editing = false
    /**
     * Holds People by their equality and hash, so a selection survives rebinds and list swaps;
     * only exitEditing clears it.
     */
    val selected = HashSet<People>()
    /**
     * Clearing and notifying together hide every indicator and also show any list that setData
     * stored while editing.
     */
    fun exitEditing() {
        editing = false
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.people.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder2 = viewHolder as PeopleViewHolder
        val people = this.people[i]
        if (editing) {
            viewHolder2.itemView.findViewById<ImageView>(R.id.select_status).visibility = View.VISIBLE
            viewHolder2.itemView.isSelected = selected.contains(people)
        } else {
            viewHolder2.itemView.findViewById<ImageView>(R.id.select_status).visibility = View.INVISIBLE
        }
        val proportionImageView = viewHolder2.itemView.findViewById<ProportionImageView>(R.id.iv_people)
        var requests = Glide.with(proportionImageView)
        val peopleMark = people.peopleMark
        // The cover source is chosen in order: the mark's coverImageUri when both it and the mark
        // are non-null, else getCover()'s uri, else a null model; the placeholder is applied to
        // every case.
        val request = (if (peopleMark != null && peopleMark.coverImageUri != null) requests.load(
            peopleMark.coverImageUri
        ) else {
            val cover = people.getCover()
            requests.load(if (cover != null) cover.uri else null)
        }).apply(
            RequestOptions().placeholder(R.drawable.people_bg)
        )
        val options = RequestOptions()
        // 8dp is converted to pixels for this item's context; the listed order crops to center
        // first, then rounds the corners of the cropped result.
        val roundedCorners = RoundedCorners(ToastUtils.dpToPx(viewHolder2.itemView.context, 8.0f))
        val centerCrop = CenterCrop()
        request.apply(options.transform(centerCrop, roundedCorners)).into(proportionImageView)
        val textView = viewHolder2.itemView.findViewById<TextView>(R.id.tv_people_name)
        textView.visibility = if (showName) View.VISIBLE else View.GONE
        if (showName) {
            // A null or empty name shows a fixed prompt text instead of a blank label.
            textView.text = if (people.getName().isNullOrEmpty()) {
                "添加名字"
            } else {
                people.getName()
            }
        }
        viewHolder2.itemView.findViewById<TextView>(R.id.tv_count).text = people.count.toString() + "张照片"
        // Listeners are rebuilt on every bind so they capture this position's person. In editing
        // the tile toggles selection; otherwise it emits PEOPLE_CLICK.
        viewHolder2.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (editing) {
                    viewHolder2.toggleSelection(people)
                    return
                }
                peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.ViewEventCode.PEOPLE_CLICK, people))
            }
        })
        // A fresh named listener per bind delegates to onItemLongClick with this position's
        // person.
        viewHolder2.itemView.setOnLongClickListener(ItemLongClickListener(this, peopleSubject, people))
        // Outside editing, the name and count labels emit LABEL_CLICK rather than PEOPLE_CLICK, so
        // tapping a label is told apart from tapping the tile.
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (editing) {
                    viewHolder2.toggleSelection(people)
                } else {
                    peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.ViewEventCode.LABEL_CLICK, people))
                }
            }
        })
        viewHolder2.itemView.findViewById<TextView>(R.id.tv_count).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (editing) {
                    viewHolder2.toggleSelection(people)
                    return
                }
                peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.ViewEventCode.LABEL_CLICK, people))
            }
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return PeopleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.people_photo, viewGroup, false))
    }

    /**
     * While editing the refresh is skipped, so selection indicators and positions stay put; the
     * stored list is drawn on the next notifyDataSetChanged.
     */
    fun setData(list: List<People>) {
        people = list
        if (editing) {
            Logger2.debug("PeopleListAdapter", "setData in editing, ignore")
        } else {
            notifyDataSetChanged()
        }
    }

    internal class ItemLongClickListener(
        val peopleListAdapter: PeopleListAdapter,
        val peopleSubject: Subject<PeoplesFragment.ViewEvent>,
        val people: People
    ) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            return peopleListAdapter.onItemLongClick(peopleSubject, people, view)
        }
    }

    /**
     * Returns true in both modes, so the long press is consumed and no click fires after it; in
     * editing it does nothing else.
     */
    fun onItemLongClick(
        peopleSubject: Subject<PeoplesFragment.ViewEvent>,
        people: People,
        view: View
    ): Boolean {
        if (!editing) {
            peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.ViewEventCode.LONG_CLICK, people))
        }
        return true
    }

    inner class PeopleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Adds or removes the person, redraws all rows so indicators update, then emits SELECT for
         * either direction; receivers must check `selected` to learn which.
         */
        fun toggleSelection(people: People) {
            if (selected.contains(people)) {
                selected.remove(people)
            } else {
                selected.add(people)
            }
            notifyDataSetChanged()
            this@PeopleListAdapter.peopleSubject.onNext(PeoplesFragment.ViewEvent(PeoplesFragment.ViewEventCode.SELECT, people))
        }
    }
}
