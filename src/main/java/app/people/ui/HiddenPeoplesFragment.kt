/*
 * Shows the hidden people in a three-column grid and lets the user pick some of them to unhide. A
 * people query feeds the view model, whose LiveData list drives the adapter and the screen title,
 * and adapter clicks come back through a shared event subject. A long click or the menu item
 * starts an action mode. updateSelectionUi keeps the mode's title and the unhide button row in
 * step with the adapter's selection. The unhide button launches one background job per selected
 * person and then ends the mode.
 */
package app.people.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.SpaceComponents
import app.people.People
import app.people.AssetQueryBuilder
import app.people.ui.PeoplesFragment.ViewEvent
import app.people.ui.PeoplesFragment.ViewEventCode
import app.space.route.RouteFactory
import app.space.router.AbsFragment
import app.space.tracking.SpaceStatTracker
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import io.reactivex.subjects.PublishSubject

class HiddenPeoplesFragment : AbsFragment() {
    override fun getLayoutId(): Int {
        return R.layout.peoples_fragment
    }

    internal lateinit var adapter: PeopleListAdapter
    /**
     * The adapter publishes its click events here, and handleViewEvent consumes them through the
     * subscription kept in disposables.
     */
    private val eventSubject = PublishSubject.create<ViewEvent>()
    /**
     * Owns the selection action mode; its mode can be null, hence the safe calls in
     * updateSelectionUi.
     */
    private val actionCallBack = PrimaryActionCallBack<List<People?>>()
    internal lateinit var viewModel: PeopleViewModel
    private lateinit var homePageMonitor: SpaceStatTracker

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            spaceDelegate
        )[PeopleViewModel::class.java]
        // The adapter gets the same subject, so its events reach handleViewEvent.
        adapter = PeopleListAdapter(eventSubject, true, spaceContext)
        homePageMonitor = SpaceStatTracker(spaceContext)
        contentView.setImageRes(R.drawable.ic_no_data)
        contentView.setMessage("无隐藏人物")

        val q = AssetQueryBuilder(spaceContext)
        // Only hidden people (the visibility flag false), whatever their photo count.
        q.ascending = false
        q.pageSize = 0
        // Results go into the view model rather than straight to the adapter, so the observer
        // below is the only path to the list. doOnError logs failures, and subscribe's empty
        // handlers then swallow them.
        viewModel.disposables7.add(
            SpaceComponents.getSpaceComponent(spaceContext).peopleQuery
                .queryPeoples(q).doOnNext { t: List<People> ->
                    viewModel.setPeoples(t)
                }.doOnError { e: Throwable -> PeopleViewModel.logError(e) }
                .subscribe({}, {})
        )

        // Tied to viewLifecycleOwner, so list updates stop once the view is destroyed.
        viewModel.peoples.observe(viewLifecycleOwner, Observer { t: List<People> ->
            updateList(t)
        })
        disposables.add(
            eventSubject.subscribe { event: ViewEvent ->
                handleViewEvent(event)
            })

        //设置分列使用量
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            context, 3
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // However the action mode ends, whether by the unhide button or by the user, this listener
        // resets the adapter.
        actionCallBack.onActionModeFinishListener = HiddenPeopleSelectionFinishListener(this)
        requireView().findViewById<Button>(R.id.edit_mode_btn_unhide)
            .setOnClickListener { view: View -> onUnhideClick(view) }
        // Without this, onCreateOptionsMenu is not called and the select item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item has no id, so onOptionsItemSelected matches it by this same title; changing one
        // string without the other breaks selection from the menu.
        menu.add("选择")
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "选择") {
            selectPerson(null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Call this after every change to adapter.selected. With 0 selected the unhide row is hidden
     * and the title is the prompt; with 2 selected the row shows and the title reads 已选中2个人物.
     */
    internal fun updateSelectionUi() {
        val size = adapter.selected.size
        if (size == 0) {
            requireView().findViewById<LinearLayout>(R.id.hide_edit_mode_btns).visibility = View.INVISIBLE
            actionCallBack.mode?.setTitle("选择人物")
        } else {
            requireView().findViewById<LinearLayout>(R.id.hide_edit_mode_btns).visibility = View.VISIBLE
            actionCallBack.mode
                ?.setTitle("已选中" + size + "个人物")
        }
    }

    /**
     * The menu enters here with null, so nothing is preselected; a long click passes its person,
     * who starts out selected. The full notify redraws every item in editing state.
     */
    fun selectPerson(p: People?) {
        homePageMonitor.report("selectionPeople", "2")
        adapter.editing = true
        if (p != null) {
            adapter.selected.add(p)
        }
        adapter.notifyDataSetChanged()
        actionCallBack.startActionMode(
            requireActivity(),
            requireView().findViewById<View>(R.id.recycler_view),
            R.menu.menu_people_select,
            "选择人物"
        )
        updateSelectionUi()
    }

    private fun updateList(people: List<People>) {
        adapter.setData(people)
        // The title carries the count, so three people give 隐藏的人物 (3); an empty list shows the
        // empty view instead.
        if (people.isNotEmpty()) {
            requireActivity().setTitle(
                StringBuilder("隐藏的人物 (").append(people.size)
                    .append(')').toString()
            )
            contentView.showContent()
        } else {
            requireActivity().setTitle("隐藏的人物")
            contentView.setHideContentEnabled(false)
            contentView.showEmpty()
        }
    }

    private fun onUnhideClick(view: View) {
        homePageMonitor.report("noHidePeople", "2")
        // This copy means later changes to adapter.selected do not affect which people are
        // unhidden.
        val list: List<People> = adapter.selected.toList()
        Logger2.debug("PeoplesFragment", "unHidePeople:$list")
        for (p in list) {
            // Each person is unhidden in a separate launched task, and the method leaves selection
            // mode without waiting for them.
            CoroutineHelper.launchTask(block = { UnHidePeopleJob(p, this@HiddenPeoplesFragment).run() })
        }
        adapter.exitEditing()
        updateSelectionUi()
        actionCallBack.finishActionMode()
    }

    private fun handleViewEvent(event: ViewEvent) {
        when (event.eventCode) {
            // Both click kinds open the same people page with the person's local id.
            ViewEventCode.PEOPLE_CLICK -> {
                val id: Long = event.people.getLocalId()
                val route = RouteFactory.createRoute(this, "//photos/people", null)
                route.intent.putExtra("peopleId", id)
                route.open()
            }
            ViewEventCode.LABEL_CLICK -> {
                val id2: Long = event.people.getLocalId()
                val route = RouteFactory.createRoute(this, "//photos/people", null)
                route.intent.putExtra("peopleId", id2)
                route.open()
            }
            // LONG_CLICK enters selection with that person preselected, while SELECT only
            // refreshes the count and buttons.
            ViewEventCode.LONG_CLICK -> selectPerson(event.people)
            ViewEventCode.SELECT -> updateSelectionUi()
        }
    }
}
