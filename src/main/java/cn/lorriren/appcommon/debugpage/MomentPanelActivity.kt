/*
 * Debug screen that lists stored moment entries and lets a config set name be applied. onCreate
 * attaches a MomentAdapter to a vertical RecyclerView and subscribes to loadMoments on the main
 * thread. Each emission goes to showMoments, which swaps the adapter's list and redraws it. The
 * submit button deletes all moments, sets configSetName on the repository from the text field and
 * then calls refreshMoments. Long-pressing a row copies text to the clipboard and shows a toast.
 */
package cn.lorriren.appcommon.debugpage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.SpaceComponents
import app.moment.MomentEntry
import app.util.ToastUtils
import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class MomentPanelActivity : AbsToolbarActivity() {
    /**
     * Assigned in onCreate before the loadMoments subscription exists, because showMoments reads
     * it on every emission.
     */
    lateinit var adapter: MomentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_panel)

        findViewById<Button>(R.id.btn_submit_config_set).setOnClickListener { view -> onSubmitConfigClicked(this, view) }

        adapter = MomentAdapter()

        findViewById<RecyclerView>(R.id.db_view).adapter = adapter

        findViewById<RecyclerView>(R.id.db_view).layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // The disposable is kept in disposables. Results are observed on the main thread because
        // showMoments updates the adapter.
        disposables.add(spaceComponent.getMomentManager().loadMoments().observeOn(AndroidSchedulers.mainThread()).subscribe { entries -> showMoments(this, entries) })
    }

    class MomentAdapter(var moments: List<MomentEntry>? = null) : RecyclerView.Adapter<MomentAdapter.MomentViewHolder>() {

        override fun getItemCount(): Int {
            // A null list counts as zero rows, so nothing is bound until showMoments supplies
            // entries.
            return moments?.size ?: 0
        }

        override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
            // Binding happens only when getItemCount is positive, which requires moments to be
            // non-null.
            val entry = moments!![position]
            // Every holder's itemView is the TextView built in MomentViewHolder.
            if (holder.itemView is TextView) {
                (holder.itemView as TextView).text = entry.toString()
                (holder.itemView as TextView).setOnLongClickListener { view -> holder.onItemLongClick(holder, this, view) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
            return MomentViewHolder(parent)
        }

        /**
         * parentView is used only for its context. Each holder creates its own plain TextView.
         */
        inner class MomentViewHolder(val parentView: ViewGroup) : RecyclerView.ViewHolder(TextView(parentView.context)) {

            fun onItemLongClick(holder: MomentViewHolder, adapter: MomentAdapter, view: View): Boolean {
                val clip = (holder.itemView as TextView).context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip holds adapter.moments.toString(), the string of the whole list rather
                // than the pressed entry. Returning true consumes the long press.
                clip.setPrimaryClip(ClipData.newPlainText("Label", adapter.moments.toString()))
                ToastUtils.show((holder.itemView as TextView).context, "已复制到剪贴板")
                return true

            }
        }
    }

    companion object {
        fun onSubmitConfigClicked(activity: MomentPanelActivity, view: View) {
            val factory = SpaceComponents.getDefaultSpaceComponent().getMomentManager()
            // Existing moments are deleted before the new set name is stored and refreshMoments is
            // called.
            factory.deleteAll()
            val setName = activity.findViewById<EditText>(R.id.edit_config_set).text.toString()
            val manager = factory.repository
            manager.configSetName = setName
            manager.refreshMoments()
        }

        fun showMoments(activity: MomentPanelActivity, moments: List<MomentEntry>) {
            val adapter = activity.adapter
            adapter.moments = moments
            // The list is replaced as a whole, so every row is rebound instead of being diffed.
            adapter.notifyDataSetChanged()
        }
    }
}
