/*
 * Shows the feedback conversation as a chat list and opens a poster screen for writing a new
 * message. messages is the single list the fragment owns and hands to the adapter as its items, so
 * onMessagesLoaded refreshes the view by changing that list in place and then notifying. onResume
 * calls loadMessages every time the fragment returns, including coming back from the poster
 * screen. vm is set in onActivityCreated, which runs before onResume.
 */
package app.feedback.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.config.FeedbackMessage
import app.feedback.list.FeedbackMessageAdapter
import app.feedback.list.ListSpaceDecoration
import app.feedback.viewmodel.FeedbackViewModel
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.lite.feedback.FeedbackPosterActivity
import com.bytedance.common.utility.Logger
import java.util.Collections

class FeedbackChatFragment : BaseFeedbackFragment() {

    private var messageAdapter: FeedbackMessageAdapter? = null
    private lateinit var vm: FeedbackViewModel
    /**
     * The same instance is the adapter's items, so it must be changed in place and never
     * reassigned.
     */
    private val messages = ArrayList<FeedbackMessage>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback_chat
    }

    override fun getTitle(): String {
        return "用户反馈"
    }

    private fun openPoster(view: View) {
        val intent = Intent(activity, FeedbackPosterActivity::class.java).apply {
            putExtra("from", "im")
            putExtra("space_context", SpaceContext.mySpace)
        }
        startActivityForResult(intent, 100)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(ListSpaceDecoration(context))
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        messageAdapter = FeedbackMessageAdapter(requireContext())
        Logger.d("e", "setData messageList size = " + messages.size)
        messageAdapter!!.apply {
            // Shares the list by reference, so later clear/addAll calls on messages are seen by
            // the adapter.
            items = messages
            reversed = false
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = messageAdapter
        view!!.findViewById<LinearLayout>(R.id.feedback_ll).setOnClickListener {
            openPoster(it)
        }
        vm.messageResult.observe(viewLifecycleOwner) {
            onMessagesLoaded(it)
        }
    }

    override fun onResume() {
        super.onResume()
        vm.loadMessages()
    }

    private fun onMessagesLoaded(result: Result<*>) {
        if (result.isSuccess) {
            val newMessages = result.value as MutableList<FeedbackMessage>
            // Reverses the loaded list in place, so the result's last element becomes the first
            // row.
            Collections.reverse(newMessages)
            messages.clear()
            messages.addAll(newMessages)
            messageAdapter!!.notifyDataSetChanged()
            // Scrolls to the bottom row, which was the first element of the result before the
            // reverse.
            view!!.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(messages.size - 1)
        }
    }
}
