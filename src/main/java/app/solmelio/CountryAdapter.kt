/*
 * Shows country name and code rows from a list the owner fills directly, and reports the tapped
 * row's name and code to the onSelect callback.
 */
package app.solmelio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.code.CodeEntry
import cn.lorriren.lite.R

class CountryAdapter(
    val onSelect: (name: String, code: String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers change this list directly and must notify the adapter themselves.
     */
    val countries = mutableListOf<CodeEntry>()
    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.tv_country_name)
        val codeView = itemView.findViewById<TextView>(R.id.tv_country_code)

        fun onCountryClicked(country: CodeEntry) {
            onSelect(country.name, country.code)
        }
    }

    override fun getItemCount()= countries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        holder as CountryViewHolder
        val country = countries[position]
        holder.nameView.text = country.name
        holder.codeView.text = country.code
        // The listener is set again on each bind, so a recycled row reports its current country.
        holder.itemView.setOnClickListener {
            holder.onCountryClicked(country)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_country_code, parent, false)
        return CountryViewHolder(view)
    }

}
