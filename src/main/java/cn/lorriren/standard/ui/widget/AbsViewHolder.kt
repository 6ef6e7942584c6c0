/*
 * Creates a view holder by inflating the layout with the parent's layout params but without
 * attaching it, since RecyclerView adds item views itself.
 */
package cn.lorriren.standard.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class AbsViewHolder(parent: ViewGroup, @LayoutRes layout: Int) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        layout,
        parent,
        false
    )
)
