/*
 * Shows the people of a space in a three-column grid and lets the owner of their own space select,
 * merge or hide people. The list comes from the view model's observable, and each update resets
 * the adapter and the title. The adapter reports taps through the viewEvents subject, and
 * onViewEvent turns them into navigation or selection changes. In selection mode the adapter's
 * selected set, the action-mode title and the merge and hide buttons are kept in step by
 * refreshSelectionState. Merging and hiding run in coroutines through CoroutineHelper, and
 * selection mode is left at once.
 */
package app.people.ui

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.people.People
import app.space.route.RouteFactory
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.space.tracking.SpaceStatTracker
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import androidx.lifecycle.ViewModelProvider
import io.reactivex.subjects.PublishSubject

class PeoplesFragment : AbsFragment() {

    private lateinit var mViewModel: PeopleViewModel
    internal lateinit var adapter: PeopleListAdapter
    private lateinit var homePageMonitor: SpaceStatTracker

    /**
     * The adapter publishes taps here, and the subscription made in onActivityCreated passes each
     * one to onViewEvent.
     */
    private val viewEvents = PublishSubject.create<ViewEvent>()

    /**
     * Lazy because mViewModel is only set in onActivityCreated, so this must not be read any
     * earlier.
     */
    private val peoples by lazy { mViewModel.loadPeoples(getSpaceContext()) }

    override fun getLayoutId() = R.layout.peoples_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mViewModel = ViewModelProvider(this, spaceDelegate)
                .get(PeopleViewModel::class.java)

        // The my-space flag is passed in so the adapter's behaviour can depend on ownership, which
        // matches the isMySpace checks in onViewEvent.
        adapter = PeopleListAdapter(
                viewEvents,
                getSpaceContext().isMySpace,
                spaceContext
        )
        homePageMonitor = SpaceStatTracker(spaceContext)

        // The empty-state message depends on whether this is a shared space and is shown by
        // onPeopleLoaded when the list is empty.
        contentView.setImageRes(R.drawable.ic_no_data)
        if (getSpaceContext().isShareSpace) {
            contentView.setMessage(getString(R.string.share_is_cving_share_more_photos))
        } else {
            contentView.setMessage(getString(R.string.general_is_cving))
        }

        peoples
                .observe(viewLifecycleOwner) { onPeopleLoaded(it) }

        // Added to disposables so the subscription lives and ends with the fragment's own
        // disposal.
        disposables.add(viewEvents.subscribe {
            onViewEvent(it)
        })

        val layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Set before any action mode starts, so that finishing the mode from the system side
        // reaches this fragment through the listener.
        actionCallBack.onActionModeFinishListener = HiddenPeopleActionFinishListener(this)
        requireView().findViewById<Button>(R.id.edit_mode_btn_merge)
                .setOnClickListener { onMergeClick(it) }
        requireView().findViewById<Button>(R.id.edit_mode_btn_hide)
                .setOnClickListener { onHideClick(it) }

        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    /**
     * The two extra items exist only in the user's own space, and onOptionsItemSelected matches
     * them by the same title strings.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (getSpaceContext().isMySpace) {
            menu.add("多选")
            menu.add("隐藏的人物")
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Matching is done on the title text, so these literals must stay identical to the ones added
     * in onCreateOptionsMenu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val name = item.title
        return if (name == "多选") {
            enterSelectionMode(null)
            true
        } else if (name == "隐藏的人物") {
            SpaceRouter.delegate?.openHiddenPeople(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * person is the long-pressed entry that becomes preselected, or null when entering from the
     * menu with nothing selected.
     */
    private fun enterSelectionMode(person: People?) {
        @Suppress("DEPRECATION")
        homePageMonitor.report("selectionPeople", "1")
        adapter.editing = true
        if (person != null) {
            adapter.selected.add(person)
        }
        // A full refresh is needed because editing changes how every cell is drawn.
        adapter.notifyDataSetChanged()
        // The action mode is started before refreshSelectionState so the title can be set on it,
        // since the title update is skipped through the safe call while mode is null.
        actionCallBack.startActionMode(
                requireActivity(),
                requireView().findViewById(R.id.recycler_view),
                R.menu.menu_people_select,
                "选择人物"
        )
        refreshSelectionState()
        requireView().findViewById<LinearLayout>(R.id.edit_mode_btns).visibility = View.VISIBLE
    }

    /**
     * Initialised at construction, so it is ready before onActivityCreated assigns its finish
     * listener.
     */
    private val actionCallBack = PrimaryActionCallBack<List<People>>()

    /**
     * refreshSelectionState runs after adapter.exitEditing so that the title and buttons reflect
     * the selection the adapter leaves behind.
     */
    private fun exitSelectionMode() {
        adapter.exitEditing()
        refreshSelectionState()
        actionCallBack.finishActionMode()
        requireView().findViewById<View>(R.id.edit_mode_btns).visibility = View.INVISIBLE
    }

    /**
     * A null list is treated like an empty one, so the title loses its count and the empty view is
     * shown; with 12 people the title ends in "(12)".
     */
    private fun onPeopleLoaded(peoples: MutableList<People>?) {
        adapter.setData(peoples.orEmpty())
        if (!peoples.isNullOrEmpty()) {
            requireActivity().title = "人物 (" + peoples.size + ')'
            contentView.showContent()
        } else {
            requireActivity().title = "人物"
            contentView.setHideContentEnabled(false)
            contentView.showEmpty()
        }
    }

    private fun onMergeClick(it: View?) {
        homePageMonitor.report("mergePeople")

        // The merge button is enabled only when at least two people are selected, so the iterator
        // always has a first element here.
        val subPeoples = adapter.selected
        Logger2.debug("PeoplesFragment", "mergePeople:$subPeoples")
        // prefer a marked person, otherwise the one with the larger count
        var targetPeople = subPeoples.iterator().next()
        // Example: A unmarked with count 5, B marked with count 2, C marked with count 9 gives A,
        // then B because it is marked, then C because of its higher count, so C is the target and
        // A and B are merged into it.
        for (posPeople in subPeoples) {
            if (!targetPeople.isMarked() && posPeople.isMarked()) {
                targetPeople = posPeople
            } else if (targetPeople.isMarked() && !posPeople.isMarked()) {
                // do nothing
            } else if (targetPeople.count < posPeople.count) {
                targetPeople = posPeople
            }
        }

        // Every selected person except the target is copied into a separate list before
        // exitSelectionMode runs.
        val fromPeoples: MutableList<People> = mutableListOf()

        for (posPeople in subPeoples) {
            if (posPeople != targetPeople) {
                fromPeoples.add(posPeople)
            }
        }
        Logger2.debug("PeoplesFragment", "fromPeoples:$fromPeoples, targetPeople$targetPeople")

        // A non-cancelable loading dialog is handed to mergePeople, which gets it so it can close
        // it.
        val dialog = StandardDialog.Builder(requireContext())
                .setLoading()
                .setCancelable(false)
                .create()
        dialog.show()

        CoroutineHelper.launchTask { mergePeople(fromPeoples, targetPeople, dialog) }
        // Runs straight after launching, without waiting for the merge coroutine to finish.
        exitSelectionMode()
    }

    private fun onHideClick(it: View?) {
        @Suppress("DEPRECATION")
        homePageMonitor.report("hidePeople", "1")
        val subPeoples = adapter.selected
        Logger2.debug("PeoplesFragment", "hidePeople:$subPeoples")
        // One coroutine is launched for each person, so each hide is a separate task.
        for (people in (subPeoples)) {
            CoroutineHelper.launchTask { hidePeople(people) }
        }
        exitSelectionMode()
    }

    private fun onViewEvent(event: ViewEvent) {
        when (event.eventCode) {
            // A long press starts selection only in the user's own space, with the pressed person
            // already selected.
            ViewEventCode.LONG_CLICK -> {
                if (getSpaceContext().isMySpace) {
                    enterSelectionMode(event.people)
                }
            }

            ViewEventCode.PEOPLE_CLICK -> {
                homePageMonitor.report("clickOnePeople")

                // The person's local id is passed as the "peopleId" extra to the detail route.
                val id = event.people.getLocalId()
                val peopleRoute = RouteFactory.createRoute(
                        this,
                        "//photos/people",
                        null
                )
                peopleRoute.getIntent().putExtra("peopleId", id)
                peopleRoute.start()
            }

            ViewEventCode.LABEL_CLICK -> {
                if (getSpaceContext().isMySpace) {
                    val id = event.people.getLocalId()
                    // API level 26 gets a separate mark route; every other level uses the common
                    // one.
                    val route = if (Build.VERSION.SDK_INT == 26) {
                        "//people/mark/android8"
                    } else {
                        "//people/mark"
                    }
                    val markRoute = RouteFactory.createRoute(
                            this,
                            route,
                            null
                    )
                    markRoute.getIntent().putExtra("peopleId", id)
                    markRoute.startForResult(1013)
                }
            }
            // The adapter has already changed its selection, so only the title and buttons need
            // updating.
            ViewEventCode.SELECT -> {
                if (getSpaceContext().isMySpace) {
                    refreshSelectionState()
                }
            }
        }
    }

    enum class ViewEventCode {
        PEOPLE_CLICK,
        LABEL_CLICK,
        LONG_CLICK,
        SELECT
    }

    /**
     * Pairs the kind of interaction with the person it targets, and every event carries a person.
     */
    data class ViewEvent(val eventCode: ViewEventCode, val people: People)

    /**
     * Hide needs at least one selected person and merge needs at least two; for example, with one
     * selected, hide is enabled and merge is disabled.
     */
    internal fun refreshSelectionState() {
        val selected = adapter.selected.size
        if (selected > 0) {
            actionCallBack.mode?.title = "已选中" + selected + "个人物"
        } else {
            actionCallBack.mode?.title = "选择人物"
        }

        requireView().findViewById<View>(R.id.edit_mode_btn_hide).isEnabled = selected > 0
        requireView().findViewById<View>(R.id.edit_mode_btn_merge).isEnabled = selected >= 2
    }
}
