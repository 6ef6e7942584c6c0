/*
 * A RecyclerView adapter that shows each person as a card with a circular avatar, a photo count, a
 * name and a switch. A switch is on when the person's local id is in the checked-id list. A click
 * reports the switch's new state and that local id to the listener. setCheckedIds must be called
 * before the first bind, and the listener must be set before the first click.
 */
package app.space.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.lite.R

import app.people.People

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class PeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var people = mutableListOf<People>()
    /**
     * This is read on every bind, so binding before setCheckedIds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchCheckedData : List<Long>
    /**
     * This is read only when a switch is clicked, so it must be assigned before any click.
     */
    lateinit var setAutoShareAssetListener : AutoShareListener
    /** Shows [list] (IntelligentAddPeopleActivity hands over each people list). */
    @JvmName("showPeople")
    fun setPeople(list: MutableList<People>) {
        // The caller's list is kept by reference, and the whole list is redrawn.
        people = list
        notifyDataSetChanged()
    }

    /** Marks the people whose photos are auto-shared to the space, by local id. */
    fun setCheckedIds(ids: List<Long>) {
        switchCheckedData = ids
        notifyDataSetChanged()
    }

    /**
     * isChecked is the switch state after the user's click has toggled it.
     */
    interface AutoShareListener { fun onAutoShareChanged(isChecked:Boolean,id:Long) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PeopleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_add_people_card,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PeopleViewHolder)?.run {
            // position indexes people directly; getItemCount returns people.size, so the two stay
            // in step.
            val p = people[position]
            Glide.with(itemView.findViewById<ImageView>(R.id.img_add_people_avatar))
                .run {
                    // Prefer the marked cover, fall back to the default cover
                    val cover = if (p.peopleMark?.coverImageUri != null) p.peopleMark!!.coverImageUri else p.getCover()?.uri
                    load(cover)
                }.apply(RequestOptions().transform(CircleCrop()))
                .into(itemView.findViewById<ImageView>(R.id.img_add_people_avatar))
            itemView.findViewById<TextView>(R.id.tv_add_people_counts).text = "${p.count}张照片"
            itemView.findViewById<TextView>(R.id.tv_add_people_name).text = p.getName()?:""
            // contains on a List is a linear scan of the checked ids for each bound row.
            val switchChecked = switchCheckedData.contains(p.getLocalId())
            itemView.findViewById<SwitchCompat>(R.id.pin_switch_add_people).isChecked = switchChecked
            // A click listener is used, not a checked-change one, so setting isChecked in code
            // above does not report a change. Each bind replaces the listener, which captures this
            // row's person.
            itemView.findViewById<SwitchCompat>(R.id.pin_switch_add_people).setOnClickListener {
                setAutoShareAssetListener
                    .onAutoShareChanged(isChecked = (it as SwitchCompat).isChecked,id=p.getLocalId())
            }
        }
    }

    override fun getItemCount(): Int {
        return people.size
    }

    /**
     * The holder keeps no view references, so each bind looks up its views with findViewById.
     */
    inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
